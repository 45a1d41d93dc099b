/*
 * Answers contact queries and updates only for id "7", and keeps the last custom ringtone written
 * in a field that tests read directly. A query for any other id returns an empty cursor with the
 * requested columns. An update for any other id reports 0 rows and leaves the field unchanged.
 * Insert, delete and getType do nothing.
 */
package com.lorveto;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Test helper standing in for the device's contacts provider (authority "com.android.contacts"),
 * which Robolectric lacks: it holds one contact, Ana (id 7), answers her query and takes her
 * custom ringtone.
 */
public class ContactsProvider extends ContentProvider {
    static final String ID = "7";
    /**
     * Stays null until an update for id 7 arrives; an update without CUSTOM_RINGTONE sets it to
     * null, because getAsString returns null for a missing key.
     */
    String customRingtone;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The columns come from the caller's projection; RowBuilder.add(column, value) skips any
        // column the projection lacks.
        MatrixCursor cursor = new MatrixCursor(projection);
        if (ID.equals(uri.getLastPathSegment())) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(ContactsContract.Contacts._ID, ID);
            row.add(ContactsContract.Contacts.DISPLAY_NAME, "Ana");
            row.add(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!ID.equals(uri.getLastPathSegment()))
            return 0;
        customRingtone = values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE);
        return 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
