/*
 * Registers the in-memory media store, opens the first melody's settings from the main screen, and
 * drives each option by clicking it. Permission requests are answered through
 * onRequestPermissionsResult, and the system screens return through receiveResult. Success is read
 * from Settings.System values, which must equal the media store URI of row 1 built by firstRow,
 * and from the latest toast. Refusals are followed through their dialogs to a new request, the
 * app-details screen or the write-settings screen, and the first action must then complete. The
 * contact, share and more-apps tests work through the contacts helper and the package manager's
 * resolve list.
 */
package com.lorveto;

import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The settings screen of a melody: setting it as ringtone, notification, alarm or a contact's ringtone, sharing, more apps. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Kept so a test can query the rows that the screen inserted.
     */
    private MediaStoreProvider media;
    private SettingsActivity settings;

    /** Opens the settings of a row's melody as the user does: its settings button on the main screen. */
    static SettingsActivity openSettings(int row) {
        // Starts a fresh main screen on each call. The intent queued by its settings button is
        // handed to SettingsActivity, so the settings screen gets the same extras a real launch
        // carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.rintoneList)).getChildAt(row).findViewById(R.id.btnSettings).performClick();
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Before
    public void openTheSettingsOfTheFirstMelody() {
        // Registered before the settings screen opens. A later setupContentProvider for "media"
        // replaces it, which the refusing-store test relies on.
        media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        settings = openSettings(0);
    }

    private void click(int id) {
        settings.findViewById(id).performClick();
    }

    private void answer(String permission, int requestCode, boolean allowed) {
        // Fails first if the last request used another code, so each answer goes to the request
        // the screen actually made.
        assertEquals(requestCode, shadowOf(settings).getLastRequestedPermission().requestCode);
        // The grant is made before the callback, so any permission check the screen makes inside
        // it sees the new state; a denial leaves grants unchanged.
        if (allowed)
            shadowOf(settings.getApplication()).grantPermissions(permission);
        settings.onRequestPermissionsResult(requestCode, new String[]{permission},
                new int[]{allowed ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    private String systemSetting(String name) {
        return Settings.System.getString(settings.getContentResolver(), name);
    }

    /** The media store's first row, on the volume that the copy's path gives. */
    private String firstRow() {
        // Same file name and directory the screen copies into. getContentUriForPath picks the
        // internal or external audio URI from the path, and id 1 is the first row
        // MediaStoreProvider inserts.
        File copy = new File(settings.getExternalFilesDir(null), "Digital Beep.ogg");
        return ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(copy.getPath()), 1).toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void pressPositive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setAsRingtoneCopiesTheMelodyRegistersItAndMakesItTheDefault() throws Exception {
        click(R.id.rlSetAsRingtone);
        answer(WRITE_EXTERNAL_STORAGE, SettingsActivity.REQUEST_EXTERNAL_STORAGE_CODE, true);

        File copy = new File(settings.getExternalFilesDir(null), "Digital Beep.ogg");
        // Equal lengths show that the whole asset was copied, not only part of it.
        assertEquals(settings.getAssets().openFd("ringtones/Digital Beep.ogg").getLength(), copy.length());
        assertEquals(firstRow(), systemSetting(Settings.System.RINGTONE));
        assertEquals("'Digital Beep' " + settings.getString(R.string.successfully_set_ringtone), toast());
        List<ShadowLog.LogItem> asked = ShadowLog.getLogsForTag("WAMS");
        // The set-ringtone interstitial request is the last "WAMS" entry, logged after the
        // ringtone is set.
        assertEquals("interstitial asked for SetRingtone: none to show", asked.get(asked.size() - 1).msg);
    }

    @Test
    public void notificationAndAlarmReuseTheMelodysRowInTheMediaStore() {
        // Granted up front so that neither click is interrupted by a permission request.
        shadowOf(settings.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        click(R.id.rlSetAsNotification);
        click(R.id.rlSetAsAlarm);

        assertEquals(firstRow(), systemSetting(Settings.System.NOTIFICATION_SOUND));
        assertEquals(firstRow(), systemSetting(Settings.System.ALARM_ALERT));
        assertEquals("'Digital Beep' " + settings.getString(R.string.successfully_set_alarm), toast());
        try (Cursor rows = media.query(Uri.parse(firstRow()), null, null, null, null)) {
            // One row means the alarm click reused the row the notification click inserted. This
            // query ignores its selection, so it counts every row on that volume.
            assertEquals(1, rows.getCount());
        }
    }

    @Test
    public void refusedSystemSettingsLeadToTheirScreenAndTheFlowResumesOnceAllowed() {
        AppOpsManager appOps = settings.getSystemService(AppOpsManager.class);
        // Denies the write-settings app op to this package, so the screen treats system settings
        // as not writable and shows its dialog.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), settings.getPackageName(), AppOpsManager.MODE_ERRORED);
        click(R.id.rlSetAsRingtone);
        // The dialog's positive button leads to the write-settings screen, started for a result.
        pressPositive();
        ShadowActivity.IntentForResult screen = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, screen.intent.getAction());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), settings.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Coming back after the op is allowed resumes the flow, which goes on to ask for storage.
        shadowOf(settings).receiveResult(screen.intent, Activity.RESULT_OK, null);
        answer(WRITE_EXTERNAL_STORAGE, SettingsActivity.REQUEST_EXTERNAL_STORAGE_CODE, true);
        assertEquals(firstRow(), systemSetting(Settings.System.RINGTONE));
    }

    @Test
    public void refusedStorageIsAskedForAgainOrAllowedInTheAppsSettingsAndTheFlowResumes() {
        PackageManager packages = settings.getPackageManager();
        click(R.id.rlSetAsRingtone);
        ShadowActivity.PermissionsRequest first = shadowOf(settings).getLastRequestedPermission();
        // When a rationale is expected, the denial dialog asks again; at 587 it is not expected,
        // and the dialog sends the user to the app's details screen instead.
        shadowOf(packages).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        answer(WRITE_EXTERNAL_STORAGE, SettingsActivity.REQUEST_EXTERNAL_STORAGE_CODE, false);
        pressPositive();
        // A different request object proves a new request was made.
        assertNotSame(first, shadowOf(settings).getLastRequestedPermission());

        shadowOf(packages).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        answer(WRITE_EXTERNAL_STORAGE, SettingsActivity.REQUEST_EXTERNAL_STORAGE_CODE, false);
        pressPositive();
        ShadowActivity.IntentForResult screen = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, screen.intent.getAction());
        assertEquals("package:com.lorveto", screen.intent.getDataString());

        shadowOf(settings.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Returning with storage granted finishes setting the ringtone without asking again.
        shadowOf(settings).receiveResult(screen.intent, Activity.RESULT_OK, null);
        assertEquals(firstRow(), systemSetting(Settings.System.RINGTONE));
    }

    @Test
    public void aMediaStoreThatRefusesTheMelodyShowsTheErrorToast() {
        // Replaces the "media" provider after setup, so the screen's insert gets null back.
        Robolectric.setupContentProvider(MediaStoreProvider.Refusing.class, "media");
        shadowOf(settings.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        String before = systemSetting(Settings.System.RINGTONE);
        click(R.id.rlSetAsRingtone);

        assertEquals(settings.getString(R.string.error_setting_ringtone), toast());
        // A failed insert must leave the ringtone setting as it was.
        assertEquals(before, systemSetting(Settings.System.RINGTONE));
    }

    private ContactsProvider pickContact(String id) {
        // Storage is granted here so the contact flow asks only for the contacts permission.
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        shadowOf(settings.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        click(R.id.rlSetAsContact);
        answer(WRITE_CONTACTS, SettingsActivity.REQUEST_WRITE_CONTACTS_CODE, true);
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, picker.intent.getType());
        // The picked contact comes back as CONTENT_URI plus its id, the last segment that
        // ContactsProvider matches on.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id)));
        return contacts;
    }

    @Test
    public void setAsContactRingtoneAsksForContactsAndGivesThePickedContactTheMelody() {
        ContactsProvider contacts = pickContact(ContactsProvider.ID);
        assertEquals(firstRow(), contacts.customRingtone);
        // The toast puts the melody title and the contact's name between two string resources.
        assertEquals(settings.getString(R.string.successfully_assign_to_1) + " Digital Beep "
                + settings.getString(R.string.successfully_assign_to_2) + " Ana", toast());
    }

    @Test
    public void aContactThatCannotBeFoundShowsTheContactErrorToast() {
        // Id "8" gets an empty cursor from ContactsProvider, so customRingtone stays null.
        ContactsProvider contacts = pickContact("8");
        assertNull(contacts.customRingtone);
        assertEquals(settings.getString(R.string.error_setting_ringtone_to_contact), toast());
    }

    @Test
    public void shareAppOffersTheStoreAddressAndShowsAToastWhenNothingCanShare() {
        click(R.id.rlShareApp);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the store page for the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=com.lorveto", share.getStringExtra(Intent.EXTRA_TEXT));

        // checkActivities(true) makes startActivity throw ActivityNotFoundException for any intent
        // that nothing resolves, which leads the screen to its error toast.
        shadowOf(settings.getApplication()).checkActivities(true);
        click(R.id.rlShareApp);
        assertEquals(settings.getString(R.string.share_error), toast());
    }

    @Test
    public void moreAppsOpensTheStoreSearchOrElseTheWebOrElseAToast() {
        click(R.id.rlMoreApps);
        assertEquals("market://search?q=pub:Lorveto", shadowOf(settings).getNextStartedActivity().getDataString());

        shadowOf(settings.getApplication()).checkActivities(true);
        click(R.id.rlMoreApps);
        assertEquals(settings.getString(R.string.gp_error), toast());

        // Once a browser resolves the web search address, the click falls past the
        // still-unresolved store intent to this one.
        String web = "http://play.google.com/store/search?q=pub:Lorveto";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        click(R.id.rlMoreApps);
        assertEquals(web, shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
