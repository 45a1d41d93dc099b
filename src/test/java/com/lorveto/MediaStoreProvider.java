/*
 * Keeps audio rows in one in-memory SQLite table. The volume column takes the URI's first path
 * segment, so "internal" and "external" rows share the table but never appear in each other's
 * queries or updates. Insert tags and stores the caller's values; update and query filter by
 * volume before any selection of the caller's; getType looks a row up by id alone. Refusing
 * overrides insert to return null.
 */
package com.lorveto;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Test helper standing in for the device's media store (authority "media"), which Robolectric
 * lacks: audio rows kept per volume ("internal", "external"), inserted, updated by the caller's
 * selection, listed, and typed with the row's MIME type.
 */
public class MediaStoreProvider extends ContentProvider {
    SQLiteDatabase rows;

    @Override
    public boolean onCreate() {
        // Passing null gives an in-memory database that lives only as long as this provider
        // instance, so every setupContentProvider call starts empty.
        rows = SQLiteDatabase.create(null);
        rows.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, volume TEXT, _data TEXT, title TEXT,"
                + " mime_type TEXT, _size INTEGER, artist TEXT, is_ringtone INTEGER, is_notification INTEGER,"
                + " is_alarm INTEGER)");
        return true;
    }

    private static String volume(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copied so the volume column is not added to the caller's ContentValues.
        ContentValues row = new ContentValues(values);
        row.put("volume", volume(uri));
        // The new row's id is appended to the insert URI, so the first insert on a fresh table
        // yields ".../1", the URI that SettingsTest.firstRow rebuilds.
        return ContentUris.withAppendedId(uri, rows.insert("audio", null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The volume goes first, to match the "volume = ?" placed ahead of the caller's selection:
        // "_data = ?" with {path} becomes "volume = ? AND _data = ?" with {"external", path}.
        // selectionArgs must not be null, since its length is read.
        String[] args = new String[selectionArgs.length + 1];
        args[0] = volume(uri);
        System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        return rows.update("audio", values, "volume = ? AND " + selection, args);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The caller's selection is ignored; every row of that volume is returned.
        return rows.query("audio", projection, "volume = ?", new String[]{volume(uri)}, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Looks the row up by id in any volume, without reading the URI's first segment.
        try (Cursor row = rows.query("audio", new String[]{"mime_type"}, "_id = ?",
                new String[]{uri.getLastPathSegment()}, null, null, null)) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /** A media store that refuses every new row. */
    public static class Refusing extends MediaStoreProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Null tells the caller that no row was created.
            return null;
        }
    }
}
