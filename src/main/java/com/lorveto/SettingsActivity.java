/*
 * Lets the user set one audio file shipped in the app's assets as the phone's default ringtone,
 * notification or alarm sound, or as one contact's ringtone; the screen also shows banner and
 * native ads, a share action and a store search. A click saves the chosen type in
 * currentRingtoneType and calls setRingtoneFromExternalStorage. That method checks the
 * write-settings and storage permissions, copies the asset into the app's external files folder,
 * registers the file in the media store and makes it the default sound. Permission prompts, system
 * settings screens and the contact picker all return through onRequestPermissionsResult or
 * onActivityResult, which call the same method again with the saved type, so the flow may run
 * several times for one click. WAMS callbacks place ads into rlAdViewHolder and llContent, and
 * WAMS interstitials follow most outcomes and decide how the back key closes the screen.
 */
package com.lorveto;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SettingsActivity extends WAMSActivity implements View.OnClickListener {

    /**
     * These codes do two jobs. Each is used for a runtime permission request, and also for
     * startActivityForResult when the user is sent to a system settings screen. Both kinds of
     * answer then resume the ringtone flow for the matching permission.
     */
    static final int REQUEST_WRITE_CONTACTS_CODE      = 101;
    static final int REQUEST_EXTERNAL_STORAGE_CODE    = 102;
    static final int REQUEST_WRITE_SETTINGS_CODE      = 103;


    /**
     * Request code for the contact picker. It only needs to differ from the three permission codes
     * so that onActivityResult can tell the cases apart.
     */
    private static final int INTENT_REQUEST_CONTACT = 0x00012001;
    /**
     * Holds the views that a native ad registers for clicks. bindNativeAdToView replaces it for
     * every ad row it binds.
     */
    ArrayList<View> registration;
    ScrollView scrollView;
    LayoutInflater mInflater;
    DisplayImageOptions options;
    LinearLayout llContent;
    /**
     * File name of the chosen sound, read from the launching intent. The same name is used under
     * assets/ringtones and in the app's external files folder. Dropping the last four characters
     * gives the media title.
     */
    String ringtoneNameWithExtension;
    /**
     * Latest native ads from WAMS. onWAMSNativeReady rebuilds this list on every call, so it holds
     * at most one ad.
     */
    ArrayList<NativeAd> listOfNativeAds;
    RelativeLayout rlAdViewHolder;
    /**
     * Inflated ad rows, tagged with the two tags below so that a later fill can find them in
     * llContent and remove them.
     */
    View rlFirstNative;
    View rlSecondNative;
    final String FIRST_NATIVE_TAG = "first_native_tag";
    final String SECOND_NATIVE_TAG = "second_native_tag";


    /**
     * The int values, not the constants, travel through the flow. setRingtoneFromExternalStorage
     * treats 0 to 2 as system sounds and 3 as a contact, so this order must stay.
     */
    public enum RingtoneType {
        RINGTONE(0),
        NOTIFICATION(1),
        ALARM(2),
        CONTACT(3);

        private final int ringtoneType;

        RingtoneType(int val) {
            ringtoneType = val;
        }

        public int getValue(){
            return ringtoneType;
        }
    }

    /**
     * Set by the first back press that WAMS does not handle. After that, a later back press or the
     * close of the back-press interstitial finishes the activity.
     */
    boolean cmsShouldExit = false;

    /**
     * Saved before any permission step so that the callbacks can resume with the type the user
     * clicked. The default of 0 is RINGTONE.
     */
    int currentRingtoneType = 0;


    @Override
    public void onAppStartReady(boolean status) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        registration = new ArrayList<View>();
        rlAdViewHolder = (RelativeLayout) findViewById(R.id.rlAdViewHolder);
        llContent = (LinearLayout) findViewById(R.id.llContent);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        // Only screens up to 800 pixels high get smaller rows. The heights are set once the first
        // layout pass has run.
        if (UIApplication.screenHeight <= 800){
            ViewTreeObserver vto = rlAdViewHolder.getViewTreeObserver();
            vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @SuppressWarnings("deprecation")
                public void onGlobalLayout() {
                    // Heights go straight into LayoutParams, so they are pixels. For example, a
                    // screenHeight of 720 falls in the range 481 to 800 and gives 80, while 480 or
                    // less gives 50.
                    int listItemSize = 50;
                    if(UIApplication.screenHeight > 480 && UIApplication.screenHeight <= 800 ) {
                        listItemSize = 80;
                    }else{
                        listItemSize = 50;
                    }

                    View rlSetAsRingtone = findViewById(R.id.rlSetAsRingtone);
                    ((LinearLayout.LayoutParams) rlSetAsRingtone.getLayoutParams()).height = listItemSize;

                    View rlSetAsContact = findViewById(R.id.rlSetAsContact);
                    ((LinearLayout.LayoutParams) rlSetAsContact.getLayoutParams()).height = listItemSize;

                    View rlSetAsNotification = findViewById(R.id.rlSetAsNotification);
                    ((LinearLayout.LayoutParams) rlSetAsNotification.getLayoutParams()).height = listItemSize;

                    View rlSetAsAlarm = findViewById(R.id.rlSetAsAlarm);
                    ((LinearLayout.LayoutParams) rlSetAsAlarm.getLayoutParams()).height = listItemSize;

                    View rlShareApp = findViewById(R.id.rlShareApp);
                    ((LinearLayout.LayoutParams) rlShareApp.getLayoutParams()).height = listItemSize;

                    View rlMoreApps = findViewById(R.id.rlMoreApps);
                    ((LinearLayout.LayoutParams) rlMoreApps.getLayoutParams()).height = listItemSize;

                    // The listener removes itself after one run so that later layout passes do not
                    // reset the heights. API 16 renamed the removal method, and the old name is
                    // still used below that level.
                    ViewTreeObserver obs = rlAdViewHolder.getViewTreeObserver();

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        obs.removeOnGlobalLayoutListener(this);
                    }else{
                        obs.removeGlobalOnLayoutListener(this);
                    }

                }
            });
        }



        // Both the inflater and the image options must exist before any ad row is built.
        // fillContentWithNativeAds uses the inflater, and bindNativeAdToView uses the options.
        mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The launcher icon stands in while an ad icon loads, when the icon URL is empty and when
        // loading fails. Loaded icons are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // When the extra is missing, ringtoneNameWithExtension stays null. The ringtone flow needs
        // a name of at least four characters.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null)
            ringtoneNameWithExtension = intent.getExtras().getString("ringtoneNameWithExtension");

        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.app_name).toUpperCase());
        txtTitle.setTypeface(UIApplication.customTitle);

        // Only these five titles get the italic custom font. The share row's title is not in this
        // list.
        int[] arrayOfSettingsButtonsTitlesRefs = {
                R.id.txtSetAsRingtone,
                R.id.txtSetAsContact,
                R.id.txtSetAsNotification,
                R.id.txtSetAsAlarm,
                R.id.txtMoreApps
        };

        for (int item : arrayOfSettingsButtonsTitlesRefs){
            TextView txtButtonTitle = (TextView)findViewById(item);
            txtButtonTitle.setTypeface(UIApplication.customTitle, Typeface.ITALIC);
        }

        // All six rows send their clicks to onClick, which switches on the view id.
        int[] arrayOfSettingsButtonsRefs = {
                R.id.rlSetAsRingtone,
                R.id.rlSetAsContact,
                R.id.rlSetAsNotification,
                R.id.rlSetAsAlarm,
                R.id.rlShareApp,
                R.id.rlMoreApps,
        };
        for (int item : arrayOfSettingsButtonsRefs){
            findViewById(item).setOnClickListener(this);
        }

        // Places any ads already held when the views were set up. A clone is passed, so the method
        // gets its own copy of the list.
        if (listOfNativeAds != null && listOfNativeAds.size() > 0){
            fillContentWithNativeAds((ArrayList<NativeAd>) listOfNativeAds.clone());
        }
    }

    @Override
    public void onWAMSBannerReady(String actionId) {
        // Only the action id matching the Banner string places a banner. Any existing child is
        // replaced so at most one banner is shown.
        if(actionId.equalsIgnoreCase(getString(R.string.Banner))) {

            View adView = WAMS.getInstance().addBanner(SettingsActivity.this, actionId);
            if (adView != null && rlAdViewHolder != null)
            {
                rlAdViewHolder.setVisibility(View.VISIBLE);
                rlAdViewHolder.removeAllViews();
                rlAdViewHolder.addView(adView);
            }
        }
    }

    @Override
    public void onWAMSNativeReady(String actionId) {
        // A new list on every call means the current ad always lands at index 0 and at most one ad
        // is passed on. With one ad, fillContentWithNativeAds inserts only the first ad row.
        listOfNativeAds = new ArrayList<NativeAd>();
        if(actionId.equalsIgnoreCase(getString(R.string.Native))) {
            if (listOfNativeAds.isEmpty()){
                listOfNativeAds.add(WAMS.getInstance().getNativeAd(this, actionId));
            }else{
                listOfNativeAds.set(0, WAMS.getInstance().getNativeAd(this, actionId));
            }
        }
        if (listOfNativeAds != null && listOfNativeAds.size() > 0) {
            fillContentWithNativeAds((ArrayList<NativeAd>) listOfNativeAds.clone());
        }
    }

    /**
     * Puts up to two ad rows into llContent at fixed child positions. The layout must already have
     * enough children for indexes 2 and 5.
     */
    void fillContentWithNativeAds(ArrayList<NativeAd> listOfNativeAds){
        if (llContent != null){
            // Earlier ad rows are found by their tags and removed before new rows are built, so a
            // new ad takes their place.
            for (int i = 0; i < llContent.getChildCount(); i++){
                String viewTag = (String)llContent.getChildAt(i).getTag();
                if (viewTag != null &&
                        (viewTag.equalsIgnoreCase(FIRST_NATIVE_TAG) || viewTag.equalsIgnoreCase(SECOND_NATIVE_TAG))){
                    llContent.removeViewAt(i);
                }
            }

            rlFirstNative = mInflater.inflate(R.layout.link_list_item, null);
            rlFirstNative.setTag(FIRST_NATIVE_TAG);

            // The second row goes in before the first one. Index 5 therefore counts the children
            // without the first ad row. When the first row is then inserted at 2, the second moves
            // down to index 6.
            if (listOfNativeAds.size() > 1){
                rlSecondNative = mInflater.inflate(R.layout.link_list_item, null);
                rlSecondNative.setTag(SECOND_NATIVE_TAG);
                bindNativeAdToView(listOfNativeAds.get(1), rlSecondNative);
                llContent.addView(rlSecondNative, 5);
            }

            bindNativeAdToView(listOfNativeAds.get(0), rlFirstNative);
            llContent.addView(rlFirstNative, 2);
        }
    }

    /**
     * Fills one ad row with the ad's title, call-to-action text and icon, then registers the row
     * so that taps on it count as ad clicks.
     */
    void bindNativeAdToView(NativeAd nativeAd, View rlNativeAdHolder){
        //Bind nativeAd object to your views
        ((TextView)rlNativeAdHolder.findViewById(R.id.txtAppTitle)).setText(nativeAd.getAdTitle());
        ((TextView)rlNativeAdHolder.findViewById(R.id.txtActionButtonTitle)).setText(nativeAd.getAdCallToAction());

        // Uses the options built in onCreate, so this needs onCreate to have run first. The icon
        // is loaded asynchronously into imgAppIcon.
        ImageLoader.getInstance().displayImage(nativeAd.getAdIcon().getUrl(), (ImageView) rlNativeAdHolder.findViewById(R.id.imgAppIcon), options);

        //Set the view where your nativeAd will be displayed and the list with views that will trigger the click action and register the nativeAd
        // Each bound holder gets a fresh registration list, so an ad is registered with its own view only.
        registration = new ArrayList<View>();
        // The holder is both the ad's container and the only clickable view, so a tap anywhere on
        // the row triggers the ad.
        registration.add(rlNativeAdHolder);
        nativeAd.registerViewForInteraction(rlNativeAdHolder, registration);

        // Makes the txtNativeAdText view visible in every bound ad row.
        rlNativeAdHolder.findViewById(R.id.txtNativeAdText).setVisibility(View.VISIBLE);


    }

    @Override
    public void onClick(View v) {
        // The four ringtone rows differ only in the RingtoneType value they pass on. Share and
        // more-apps start other activities directly.
        switch (v.getId()){
            case R.id.rlSetAsRingtone:
                setRingtoneFromExternalStorage(RingtoneType.RINGTONE.getValue());
                break;
            case R.id.rlSetAsContact:
                setRingtoneFromExternalStorage(RingtoneType.CONTACT.getValue());
                break;
            case R.id.rlSetAsNotification:
                setRingtoneFromExternalStorage(RingtoneType.NOTIFICATION.getValue());
                break;
            case R.id.rlSetAsAlarm:
                setRingtoneFromExternalStorage(RingtoneType.ALARM.getValue());
                break;
            case R.id.rlShareApp:
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is the store listing address for this app, built from
                // getPackageName().
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" +  getPackageName());

                try {
                    // A chooser lets the user pick the target app. If no activity can be started,
                    // a toast reports the share error instead.
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share_txt)));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.share_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rlMoreApps:

                // First tries the market: scheme, a publisher search for the name in
                // moreAppsChannel. Without a store app, the same search is retried as a web
                // address, and if that also fails a toast is shown.
                StringBuilder moreAppsUri = new StringBuilder("market://search?q=pub:");
                moreAppsUri.append(getString(R.string.moreAppsChannel));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(moreAppsUri.toString()));

                try {
                    startActivity(intent);
                } catch (Exception e) {
                    try {
                        StringBuilder moreAppsHttp = new StringBuilder("http://play.google.com/store/search?q=pub:");
                        moreAppsHttp.append(getString(R.string.moreAppsChannel));
                        intent.setData(Uri.parse(moreAppsHttp.toString()));
                        startActivity(intent);
                    } catch (Exception er) {
                        Toast.makeText(getApplicationContext(), getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }

    }

    /**
     * Single entry point for all four choices. It is also called again after every permission or
     * settings round trip. Each call rechecks permissions, copies the file if needed, and then
     * sets a system sound or opens the contact picker.
     */
    void setRingtoneFromExternalStorage(int ringtoneType){

        // Stored before any check, because a permission prompt returns later through a callback
        // that reads this field.
        currentRingtoneType = ringtoneType;


        // A false result means a dialog or a permission request is already shown. The flow stops
        // here and resumes from that prompt's callback.
        boolean hasPermission = checkPermissionAndRun();

        if (!hasPermission)
            return;

        try {
            // doCopy only copies when the file is missing, so re-entering after a permission grant
            // does not copy the asset again. A failed copy shows a toast and throws, so the flow
            // stops here.
            doCopy(ringtoneNameWithExtension);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Contacts permission is asked only for the contact choice, and only after the file
        // exists. A grant re-enters this method, which finds the copy already done.
        if (currentRingtoneType == RingtoneType.CONTACT.getValue()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CONTACTS},
                        REQUEST_WRITE_CONTACTS_CODE);
                return;
            }
        }


        // These hold the defaults. The branch below replaces them with the chosen type's constant
        // and success text.
        int ringtoneTypeValue = RingtoneManager.TYPE_RINGTONE;
        String message = "";
        // Removes the last four characters of the file name, so "tone.mp3" becomes "tone". This
        // title is the key used to find the sound's row in the media store.
        String ringtoneTitle = ringtoneNameWithExtension.substring(0, ringtoneNameWithExtension.length() - 4);

        // Values 0 to 2 (RINGTONE, NOTIFICATION, ALARM) register the file and make it the default
        // sound. Value 3 (CONTACT) opens the contact picker instead.
        if (ringtoneType >= RingtoneType.RINGTONE.getValue() && ringtoneType <= RingtoneType.ALARM.getValue()) {
            File ringtoneFile = new File(getExternalFilesDir(null), ringtoneNameWithExtension);


            ContentValues values = new ContentValues();

            // The media store row points at the copied file in the app's external files folder,
            // not at the asset.
            values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());

            values.put(MediaStore.MediaColumns.TITLE, ringtoneTitle);

            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.SIZE, ringtoneFile.length());
            values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));

            if(ringtoneType == RingtoneType.RINGTONE.getValue())
            {
                message = "'" + ringtoneTitle + "' " + getString(R.string.successfully_set_ringtone);
                ringtoneTypeValue = RingtoneManager.TYPE_RINGTONE;
            }
            else if(ringtoneType == RingtoneType.NOTIFICATION.getValue())
            {
                message = "'" + ringtoneTitle + "' " + getString(R.string.successfully_set_notification);
                ringtoneTypeValue = RingtoneManager.TYPE_NOTIFICATION;
            }
            else if(ringtoneType == RingtoneType.ALARM.getValue())
            {
                message = "'" + ringtoneTitle + "' " + getString(R.string.successfully_set_alarm);
                ringtoneTypeValue = RingtoneManager.TYPE_ALARM;
            }

            // All three flags are set whatever the type, so the same row can serve as ringtone,
            // notification and alarm.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);

            ContentResolver mCr = this.getContentResolver();
            int externalRowsUpdated = 0;
            int internalRowsUpdated = 0;

            try {
                // Updates any existing rows with this title in the internal table and then in the
                // external table, so that a repeat choice reuses the entry. An exception resets
                // both counts, which sends the flow to the insert path.
                internalRowsUpdated =  mCr.update(
                        MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                        values,
                        MediaStore.MediaColumns.TITLE + "=?",
                        new String[]{ringtoneTitle}
                );

                externalRowsUpdated = mCr.update(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        values,
                        MediaStore.MediaColumns.TITLE + "=?",
                        new String[]{ringtoneTitle}
                );
            }catch(Exception e) {
                internalRowsUpdated = 0;
                externalRowsUpdated = 0;
            }
            // No row was updated, so a new entry is inserted. getContentUriForPath picks the
            // internal or external audio table from the file path. The other two tables are tried
            // in turn if that insert returns null.
            if(externalRowsUpdated <= 0 && internalRowsUpdated <= 0)
            {
                Uri newUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                newUri = mCr.insert(newUri, values);

                if (newUri == null) {
                    newUri = mCr.insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values);
                    if (newUri == null) {
                        newUri = mCr.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

                    }
                }
                if(newUri != null)
                {

                    try {
                        // Writing the default sound is a system settings change, which is why
                        // checkSystemWritePermission runs first. Any failure here shows the error
                        // toast instead of the success message.
                        RingtoneManager.setActualDefaultRingtoneUri(this, ringtoneTypeValue, newUri);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        WAMS.getInstance().showInterstitial(SettingsActivity.this, getString(R.string.SetRingtone), this);
                    }catch(Throwable throwable) {
                        Log.d("RINGTONES", "catch exception");
                        Toast.makeText(getApplicationContext(), getString(R.string.error_setting_ringtone), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_setting_ringtone), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                // An existing row was updated, and its id is needed to build the URI to set. An
                // external match is preferred when it was the single row updated.
                try {
                    Uri finalSuccessfulUri = null;
                    Uri uri = null;
                    int ringtoneID = 0;
                    Cursor cursor = null;
                    if(externalRowsUpdated == 1)
                    {
                        // Reads the whole table and walks it in Java, comparing titles without
                        // regard to case. The first match gives the row id.
                        cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);

                        uri = Uri.parse("content://media/external/audio/media");
                    }
                    else if(internalRowsUpdated == 1)
                    {
                        cursor = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, null, null, null);
                        uri = Uri.parse("content://media/internal/audio/media");
                    }
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast())
                    {
                        int compare = ringtoneTitle.compareToIgnoreCase(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE)));
                        if(compare == 0)
                        {
                            ringtoneID = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            // Appends the row id to the table path, so id 42 gives
                            // ".../audio/media/42".
                            finalSuccessfulUri = Uri.withAppendedPath(uri, "" + ringtoneID);
                            break;
                        }
                        else
                        {
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();

                    // A null URI means no row with this title was found in the scanned table. That
                    // case gets the error toast.
                    if (finalSuccessfulUri != null) {
                        RingtoneManager.setActualDefaultRingtoneUri(this, ringtoneTypeValue, finalSuccessfulUri);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        WAMS.getInstance().showInterstitial(SettingsActivity.this, getString(R.string.SetRingtone), this);
                    }else{
                        Toast.makeText(getApplicationContext(), getString(R.string.error_setting_ringtone), Toast.LENGTH_SHORT).show();
                    }
                }
                catch(Throwable throwable) {
                    Log.d("RINGTONES", "catch exception");
                    Toast.makeText(getApplicationContext(), getString(R.string.error_setting_ringtone), Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if (ringtoneType == RingtoneType.CONTACT.getValue()){
            // Opens the system contact picker. The chosen contact comes back in onActivityResult
            // under INTENT_REQUEST_CONTACT, which does the media store and contact updates.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            startActivityForResult(intent, INTENT_REQUEST_CONTACT);
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array means the request was interrupted. Nothing happens then, and
        // the user has to click again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0)
        {
            if (requestCode == REQUEST_EXTERNAL_STORAGE_CODE) {
                // A grant resumes the flow with the saved type. Storage is checked after
                // write-settings, so both are in place now.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // You can use the API that requires the permission.
                    setRingtoneFromExternalStorage(currentRingtoneType);
                }
                else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(SettingsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        // Provide an additional rationale to the user. This would happen if the user
                        // denied the permission previously but didn't check "Don't ask again".
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.permission_denied));
                        builder.setMessage(getString(R.string.permission_storage_ringtone));
                        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Asks again with the same code, so the answer comes back into
                                // this method.
                                ActivityCompat.requestPermissions(SettingsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        REQUEST_EXTERNAL_STORAGE_CODE);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining or cancelling ends the flow with the same interstitial
                                // that other outcomes show.
                                WAMS.getInstance().showInterstitial(SettingsActivity.this, getString(R.string.SetRingtone), SettingsActivity.this);
                            }
                        });
                        builder.setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                WAMS.getInstance().showInterstitial(SettingsActivity.this, getString(R.string.SetRingtone), SettingsActivity.this);
                            }
                        });
                        builder.show();
                    }
                    else
                    {
                        // shouldShowRequestPermissionRationale returned false, so the user is
                        // pointed to the app's system settings page to grant storage by hand. The
                        // return from that page reaches onActivityResult under the storage code,
                        // which rechecks the permission.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.permission_denied));
                        builder.setMessage(getString(R.string.permission_storage_ringtone_settings));
                        builder.setPositiveButton(getString(R.string.goToSettings), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, REQUEST_EXTERNAL_STORAGE_CODE);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WAMS.getInstance().showInterstitial(SettingsActivity.this, getString(R.string.SetRingtone), SettingsActivity.this);
                            }
                        });
                        builder.setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                WAMS.getInstance().showInterstitial(SettingsActivity.this, getString(R.string.SetRingtone), SettingsActivity.this);
                            }
                        });
                        builder.show();
                    }
                }
            }

            // Same handling as storage, but for the contacts permission requested in
            // setRingtoneFromExternalStorage for the contact choice. Resuming gets past the
            // permission checks and reopens the contact picker.
            if (requestCode == REQUEST_WRITE_CONTACTS_CODE) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // You can use the API that requires the permission.
                    setRingtoneFromExternalStorage(currentRingtoneType);
                }
                else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(SettingsActivity.this, Manifest.permission.WRITE_CONTACTS))
                    {
                        // Provide an additional rationale to the user. This would happen if the user
                        // denied the permission previously but didn't check "Don't ask again".
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.permission_denied));
                        builder.setMessage(getString(R.string.permission_write_contacts));
                        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ActivityCompat.requestPermissions(SettingsActivity.this, new String[]{Manifest.permission.WRITE_CONTACTS},
                                        REQUEST_WRITE_CONTACTS_CODE);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WAMS.getInstance().showInterstitial(SettingsActivity.this, getString(R.string.SetRingtone), SettingsActivity.this);
                            }
                        });
                        builder.setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                WAMS.getInstance().showInterstitial(SettingsActivity.this, getString(R.string.SetRingtone), SettingsActivity.this);
                            }
                        });
                        builder.show();
                    }
                    else
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.permission_denied));
                        builder.setMessage(getString(R.string.permission_write_contacts_settings));
                        builder.setPositiveButton(getString(R.string.goToSettings), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                // Coming back from the app settings page lands in onActivityResult
                                // under the contacts code, where the permission is checked again.
                                startActivityForResult(intent, REQUEST_WRITE_CONTACTS_CODE);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WAMS.getInstance().showInterstitial(SettingsActivity.this, getString(R.string.SetRingtone), SettingsActivity.this);
                            }
                        });
                        builder.setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                WAMS.getInstance().showInterstitial(SettingsActivity.this, getString(R.string.SetRingtone), SettingsActivity.this);
                            }
                        });
                        builder.show();
                    }
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

       // The contact code handles a picked contact. The permission codes handle returns from
       // system settings screens.
       switch (requestCode){
           case INTENT_REQUEST_CONTACT:
               // A cancelled pick does nothing. Any exception inside the block below ends in a
               // single error toast.
               if (resultCode == RESULT_OK) {
                   try {
                       Uri contactData = data.getData();

                       String ringtoneTitle = ringtoneNameWithExtension.substring(0, ringtoneNameWithExtension.length() - 4);
                       // The last segment of the returned contact URI is the picked contact's id.
                       // It is stored below as RAW_CONTACT_ID next to the ringtone value.
                       String contactId = contactData.getLastPathSegment();
                       final String[] PROJECTION = new String[] {
                               ContactsContract.Contacts._ID,
                               ContactsContract.Contacts.DISPLAY_NAME,
                               ContactsContract.Contacts.HAS_PHONE_NUMBER,
                       };

                       final String sortOrder = "display_name COLLATE LOCALIZED ASC";

                       // The cursor holds the picked contact's _ID and DISPLAY_NAME, which are
                       // read further down. It is closed only once both branches have finished.
                       Cursor cursor = getContentResolver().query(contactData,
                               PROJECTION, null, null, sortOrder);
                       cursor.moveToFirst();

                       File ringtoneFile = new File(getExternalFilesDir(null), ringtoneNameWithExtension);


                       ContentValues values = new ContentValues();

                       values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());

                       values.put(MediaStore.MediaColumns.TITLE, ringtoneTitle);

                       values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                       values.put(MediaStore.Audio.Media.SIZE, ringtoneFile.length());
                       values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));

                       // The same values as in setRingtoneFromExternalStorage, so a row first made
                       // for a system sound can be reused for a contact and the other way round.
                       values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                       values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                       values.put(MediaStore.Audio.Media.IS_ALARM, true);

                       Uri mediaUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());

                       ContentResolver mCr = this.getContentResolver();
                       int externalRowsUpdated = 0;
                       int internalRowsUpdated = 0;

                       try {
                           // The external table is updated before the internal one here. Either
                           // count above zero sends the flow to the lookup branch instead of an
                           // insert.
                           externalRowsUpdated =  mCr.update(
                                   MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                   values,
                                   MediaStore.MediaColumns.TITLE + "=?",
                                   new String[]{ringtoneTitle}
                           );

                           internalRowsUpdated = mCr.update(
                                   MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                                   values,
                                   MediaStore.MediaColumns.TITLE + "=?",
                                   new String[]{ringtoneTitle}
                           );
                       }catch(Exception e) {
                           internalRowsUpdated = 0;
                           externalRowsUpdated = 0;
                       }
                       if(externalRowsUpdated <= 0 && internalRowsUpdated <= 0)
                       {
                           Uri newUri;
                           // A new media row is inserted at the table chosen from the file path.
                           // Its URI becomes the contact's CUSTOM_RINGTONE.
                           newUri = mCr.insert(mediaUri, values);

                           String contactRowId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                           String displayName = cursor
                                   .getString(cursor
                                           .getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                           // The contact is updated through its own URI, built from the _ID read
                           // from the picked contact.
                           Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactRowId);

                           ContentValues contentValues = new ContentValues();
                           contentValues.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
                           contentValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());
                           int res = 0;
                           try {
                               res = getContentResolver().update(contactUri, contentValues, null, null);
                           } catch (Exception ex) {
                            res = 0;
                           }

                           // At least one updated contact row means success. The toast names the
                           // sound and the contact.
                           if (res >= 1) {
                               Toast.makeText(
                                       this,
                                       getString(R.string.successfully_assign_to_1) + " " + ringtoneTitle + " " + getString(R.string.successfully_assign_to_2) + " " + displayName,
                                       Toast.LENGTH_SHORT
                               ).show();

                               // The Handler is made on the thread running onActivityResult, so
                               // the interstitial is shown one second after the success toast on
                               // that same thread.
                               new Handler().postDelayed(new Runnable() {

                                   @Override
                                   public void run() {
                                       WAMS.getInstance().showInterstitial(SettingsActivity.this, getString(R.string.SetRingtone), SettingsActivity.this);
                                   }
                               }, 1000);
                           } else {
                               Toast.makeText(getApplicationContext(), getString(R.string.error_setting_ringtone_to_contact), Toast.LENGTH_SHORT).show();
                           }
                       }
                       else
                       {
                           // A row already existed, so its id is found by scanning the table whose
                           // update matched exactly one row, as in setRingtoneFromExternalStorage.
                           Uri finalSuccessfulUri = null;
                           Uri uri = null;
                           int ringtoneID = 0;
                           Cursor cursor2 = null;
                           if(externalRowsUpdated == 1)
                           {
                               cursor2 = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                               uri = Uri.parse("content://media/external/audio/media");
                           }
                           else if(internalRowsUpdated == 1)
                           {
                               cursor2 = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, null, null, null);
                               uri = Uri.parse("content://media/internal/audio/media");
                           }
                           cursor2.moveToFirst();

                           while (!cursor2.isAfterLast())
                           {
                               int compare = ringtoneTitle.compareToIgnoreCase(cursor2.getString(cursor2.getColumnIndex(MediaStore.MediaColumns.TITLE)));
                               if(compare == 0)
                               {
                                   ringtoneID = cursor2.getInt(cursor2.getColumnIndex(MediaStore.MediaColumns._ID));
                                   finalSuccessfulUri = Uri.withAppendedPath(uri, "" + ringtoneID);
                                   break;
                               }
                               else
                               {
                                   cursor2.moveToNext();
                               }
                           }
                           cursor2.close();

                           if (finalSuccessfulUri != null) {
                               int res = 0;
                               String displayName = "";

                               // Exceptions in the contact update are swallowed and leave res at
                               // 0, so the error toast below is shown.
                               try {
                                   String contactRowId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                                   displayName = cursor
                                           .getString(cursor
                                                   .getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                                   Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactRowId);

                                   ContentValues contentValues = new ContentValues();
                                   contentValues.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
                                   contentValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, finalSuccessfulUri.toString());

                                   res = getContentResolver().update(contactUri, contentValues, null, null);
                               } catch (Exception ex) {
                               }

                               if (res >= 1) {
                                   Toast.makeText(
                                           this,
                                           getString(R.string.successfully_assign_to_1) + " " + ringtoneTitle + " " + getString(R.string.successfully_assign_to_2) + " " + displayName,
                                           Toast.LENGTH_SHORT
                                   ).show();

                                   new Handler().postDelayed(new Runnable() {

                                       @Override
                                       public void run() {
                                           WAMS.getInstance().showInterstitial(SettingsActivity.this, getString(R.string.SetRingtone), SettingsActivity.this);
                                       }
                                   }, 1000);
                               } else {
                                   Toast.makeText(getApplicationContext(), getString(R.string.error_setting_ringtone_to_contact), Toast.LENGTH_SHORT).show();
                               }
                           } else {
                               Toast.makeText(getApplicationContext(), getString(R.string.error_setting_ringtone_to_contact), Toast.LENGTH_SHORT).show();
                           }
                       }
                       cursor.close();

                   }catch(Exception e){
                       Log.d("on onActivityResult: ", e.toString());
                       Toast.makeText(getApplicationContext(), getString(R.string.error_setting_ringtone_to_contact), Toast.LENGTH_SHORT).show();
                   }
               }
               break;
           // Return from the app settings page carries no grant result, so the permission is
           // checked directly. The flow resumes only if the user turned it on.
           case REQUEST_EXTERNAL_STORAGE_CODE:
               if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
               {
                   setRingtoneFromExternalStorage(currentRingtoneType);
               }
               break;
           case REQUEST_WRITE_CONTACTS_CODE:
               if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED)
               {
                   setRingtoneFromExternalStorage(currentRingtoneType);
               }
               break;
           // Back from the write-settings screen, the flow runs again: it continues when all is
           // granted, and if storage is still missing it requests it, and a grant resumes the
           // flow through onRequestPermissionsResult.
           case REQUEST_WRITE_SETTINGS_CODE:
               setRingtoneFromExternalStorage(currentRingtoneType);
           default:
       }
    }

    /**
     * Checks write-settings first. Storage is requested only when write-settings is already
     * allowed, so the two prompts never appear together. True only when both are in place.
     */
    private boolean checkPermissionAndRun() {
        boolean permissionsGranted = false;

        if (checkSystemWritePermission()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // The answer arrives in onRequestPermissionsResult under the storage code, which
                // resumes the flow on a grant.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_EXTERNAL_STORAGE_CODE);

            } else {
                permissionsGranted = true;
            }
        }

        return permissionsGranted;
    }


    /**
     * Below API 23 this always returns true. From API 23 it returns Settings.System.canWrite, and
     * when that is false a dialog offers the write-settings screen before returning.
     */
    private boolean checkSystemWritePermission() {
        boolean retVal = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            retVal = Settings.System.canWrite(this);

            if (!retVal) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.permission_denied));
                builder.setMessage(getString(R.string.permission_writesettings_ringtone_settings));
                builder.setPositiveButton(getString(R.string.goToSettings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // The write-settings screen is opened for this package. Coming back hits
                        // the REQUEST_WRITE_SETTINGS_CODE case in onActivityResult, which re-runs
                        // the flow.
                        startActivityForResult(intent, REQUEST_WRITE_SETTINGS_CODE);
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WAMS.getInstance().showInterstitial(SettingsActivity.this, getString(R.string.SetRingtone), SettingsActivity.this);
                    }
                });
                builder.setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        WAMS.getInstance().showInterstitial(SettingsActivity.this, getString(R.string.SetRingtone), SettingsActivity.this);
                    }
                });
                builder.show();
            }
        }
        return retVal;
    }

    @Override
    public void onBackPressed() {

        // When WAMS.onBack() returns true, the activity finishes only if an earlier press already
        // set cmsShouldExit.
        boolean onBackResult = WAMS.getInstance().onBack();
        if (onBackResult){
            if (cmsShouldExit)
                finish();
        }else {
            // The flag is set before the interstitial call. When an interstitial does show,
            // onInterstitialClose finishes the activity once it closes, and when none is shown the
            // activity finishes at once.
            cmsShouldExit = true;
            if (!WAMS.getInstance().showInterstitial(SettingsActivity.this, getString(R.string.BackPressed), this)){
                finish();
            }
        }
    }

    @Override
    public void onInterstitialClose(String actionId) {
        // Only the back-press interstitial can finish the screen. Interstitials shown after a
        // ringtone action close without leaving.
        if (actionId.equalsIgnoreCase(getString(R.string.BackPressed))){
            if (cmsShouldExit)
                finish();
        }
    }


    /**
     * Copies assets/ringtones/<fileName> into the app's external files folder only when that file
     * is absent. On failure it shows a toast, deletes the target and rethrows.
     */
    private void doCopy(String fileName) throws IOException {
        File file = new File(getExternalFilesDir(null) + File.separator + fileName);
        if (file == null || !file.exists()) {

            AssetManager assetManager = getAssets();
            InputStream in = null;
            try {
                in = assetManager.open("ringtones" + File.separator + fileName);
                // copyAndClose closes both streams whether the copy ends normally or throws.
                OutputStream out = new FileOutputStream(getExternalFilesDir(null) + File.separator + fileName);
                copyAndClose(in, out);
            } catch (IOException e) {
                Toast.makeText(this, getString(R.string.sdcard_error), Toast.LENGTH_LONG).show();
                // The input is still open when the output could not be opened. A partial copy is
                // removed so that the next try copies again.
                closeQuietly(in);
                file.delete();
                throw e;
            }

        }


    }

    /**
     * Unconditionally close an <code>OutputStream</code>.
     * <p>
     * Equivalent to {@link OutputStream#close()}, except any exceptions will be ignored.
     * This is typically used in finally blocks.
     *
     * @param output the OutputStream to close, may be null or already closed
     */
    public static void closeQuietly(OutputStream output) {
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    /**
     * Unconditionally close an <code>InputStream</code>.
     * <p>
     * Equivalent to {@link InputStream#close()}, except any exceptions will be ignored.
     * This is typically used in finally blocks.
     *
     * @param input the InputStream to close, may be null or already closed
     */
    public static void closeQuietly(InputStream input) {
        try {
            if (input != null) {
                input.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    /**
     * Both streams are closed once the copy returns or fails, and errors while closing are ignored.
     */
    public static void copyAndClose(InputStream in, OutputStream out) throws IOException{
        // The finally block closes both streams even when copy throws. The copy's exception still
        // reaches the caller, while any close errors are dropped.
        try {
            copy(in, out);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Copies an InputStream to an OutputStream in 1K chunks; returns when finished.
     * @param in the InputStream
     * @param out the OutputStream
     * @throws java.io.IOException
     */
    public static void copy(final InputStream in, final OutputStream out) throws IOException {
        // Reuses one 1024-byte buffer. A 2500-byte asset takes three reads, of 1024, 1024 and 452
        // bytes, and the next read returns -1.
        byte[] buffer = new byte[1024];

        for (; ; ) {
            int n = in.read(buffer);
            if (-1 == n) {
                break;
            }
            // Only the n bytes just read are written. A short read therefore never writes leftover
            // bytes from the previous chunk.
            out.write(buffer, 0, n);
        }
    }

}
