/*
 * On process start, fills static, app-wide state that other code reads: counts from integer
 * resources, shared preferences with one shared editor, screen metrics, typefaces and the ringtone
 * list built from assets. onCreate runs these steps in order, then configures the image loader.
 * Preferences and LOCKED_MELODIES_COUNT must be set before getMelodiesFromAssets runs, because it
 * reads the saved unlock count from prefs and falls back on that constant. Calling
 * getMelodiesFromAssets again replaces the list and all three arrays with new ones.
 */
package com.lorveto;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.IOException;
import java.util.ArrayList;

import junit.framework.Assert;

public class UIApplication extends Application {
    public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 0x00012001;
    static final String TAG = "Izzy_Ringtones";
    public static float screenDensity = 0;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static Typeface customTitle;
    public static Typeface customRest;
    public static Typeface customAltTitle;
    public static Typeface customAltRest;
    public static int MAXIMALNI_BROJ_NOTIFIKACIJA = 3;
    public static final int NOTIFICATION_COUNTER = -1;
    /**
     * Default only; onCreate replaces it with the nativeAdsRowsSkipper integer resource, as it
     * does LOCKED_MELODIES_COUNT with numOfLockedRingtones.
     */
    public static int NATIVE_ADS_ROWS_SKIPPER = 3;
    public static int LOCKED_MELODIES_COUNT = 5;
    /**
     * Replaced by the number of files under the ringtones asset folder once getMelodiesFromAssets
     * lists them.
     */
    public static int MELODIES_COUNT = 30;
    public static final int ARRAY_STEP_OFFEST = 3;
    public static ArrayList<RingtoneItem> listOfRingtones;
    public static String[] arrayOfMelodyNames;
    public static String[] arrayOfMelodyResources;
    /**
     * Same indexing as the name and resource arrays: 1 marks an unlocked melody, -1 a locked one.
     */
    public static Integer[] arrayOfRingtoneState;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public static final String SHARED_PREF_NAME = "izzy_ringtones";
    /**
     * One fifth of the screen width in pixels, rounded; e.g. 1080 px gives 216.
     */
    public static int stickeeSize;
    /**
     * Number of leading melodies that are unlocked, read from the Brojac preference.
     */
    static int brojac = 0;
    String REST_FONT_FROM_ASSET;
    String TITLE_FONT_FROM_ASSET;
    public final String NO_ARRAY = "EMPTY";
    /**
     * Defaults replaced in onCreate with package-based names; e.g. package a.b gives folder a.b
     * and file .a.b_nc.dat.
     */
    String NOTIF_COUNTER_FILE = ".notif_counter.dat";
    String NOTIF_COUNTER_FOLDER_NAME = "download";
    /**
     * Divisor turning byte lengths into kilobytes with integer truncation.
     */
    final int KILO = 1024;

    @Override
    public void onCreate() {
        super.onCreate();
        NOTIF_COUNTER_FOLDER_NAME = this.getPackageName();
        NOTIF_COUNTER_FILE = "." + this.getPackageName() + "_nc.dat";
        NATIVE_ADS_ROWS_SKIPPER = getResources().getInteger(R.integer.nativeAdsRowsSkipper);
        LOCKED_MELODIES_COUNT = getResources().getInteger(R.integer.numOfLockedRingtones);

        prefs = this.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        stickeeSize = Math.round(this.getBaseContext().getResources().getDisplayMetrics().widthPixels / 5.0f);
        // Screen height and width
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
        loadCustomFonts();
        // Must follow the prefs assignment above, since the unlock count is read from it.
        getMelodiesFromAssets(getApplicationContext(), "ringtones");

        initImageLoader(getApplicationContext());
    }

    /**
     * Configures the shared ImageLoader singleton with normal thread priority, one cached size per
     * image in memory, and LIFO order so the most recently requested images load first.
     */
    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY);
        config.denyCacheImageMultipleSizesInMemory();
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Both title typefaces start as the default, so they are non-null even when custom fonts are
     * off; customRest and customAltRest are assigned only if their assets load. Fonts are read
     * from assets/fonts only when useCustomFonts equals YES in any letter case.
     */
    void loadCustomFonts() {
        customTitle = customAltTitle = Typeface.DEFAULT;
        String useCustomFonts = this.getString(R.string.useCustomFonts);
        if (useCustomFonts.equalsIgnoreCase("YES")) {
            TITLE_FONT_FROM_ASSET = "fonts/" + this.getString(R.string.title_custom_font);
            REST_FONT_FROM_ASSET = "fonts/" + this.getString(R.string.rest_custom_font);
            AssetManager mg = this.getResources().getAssets();
            try {
                // open only probes for the asset, and its stream is closed at once; a missing file
                // throws IOException before createFromAsset runs.
                mg.open(TITLE_FONT_FROM_ASSET).close();
                customTitle = Typeface.createFromAsset(getAssets(), TITLE_FONT_FROM_ASSET);
                TITLE_FONT_FROM_ASSET = "fonts/" + this.getString(R.string.alt_title_custom_font);
                mg.open(TITLE_FONT_FROM_ASSET).close();
                customAltTitle = Typeface.createFromAsset(getAssets(), TITLE_FONT_FROM_ASSET);
            } catch (IOException ex) {
                ex.printStackTrace();
                // Reached when either title font fails to open; the alternate is tried again here,
                // so a missing main title font does not stop the alternate from loading.
                TITLE_FONT_FROM_ASSET = "fonts/" + this.getString(R.string.alt_title_custom_font);
                try {
                    mg.open(TITLE_FONT_FROM_ASSET).close();
                    customAltTitle = Typeface.createFromAsset(getAssets(), TITLE_FONT_FROM_ASSET);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Same scheme for body text: customRest first, then customAltRest, with the alternate
            // retried on failure.
            try {
                mg.open(REST_FONT_FROM_ASSET).close();
                customRest = Typeface.createFromAsset(getAssets(), REST_FONT_FROM_ASSET);
                REST_FONT_FROM_ASSET = "fonts/" + this.getString(R.string.alt_rest_custom_font);
                mg.open(REST_FONT_FROM_ASSET).close();
                customAltRest = Typeface.createFromAsset(getAssets(), REST_FONT_FROM_ASSET);
            } catch (IOException ex) {
                ex.printStackTrace();
                REST_FONT_FROM_ASSET = "fonts/" + this.getString(R.string.alt_rest_custom_font);
                try {
                    mg.open(REST_FONT_FROM_ASSET).close();
                    customAltRest = Typeface.createFromAsset(getAssets(), REST_FONT_FROM_ASSET);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //LOADS FILES FROM ASSSETS
    public void getMelodiesFromAssets(Context context, String folder) {
        //Note: Initilalize and empty everything in listOfRingtones
        if (UIApplication.listOfRingtones != null) {
            UIApplication.listOfRingtones = null;
        }
        UIApplication.listOfRingtones = new ArrayList<>();

        Assert.assertNotNull(context);
        AssetFileDescriptor descriptor;
        try {
            String[] audioFiles = context.getAssets().list(folder);
            MELODIES_COUNT = audioFiles.length;
            // With no saved count, the first MELODIES_COUNT - LOCKED_MELODIES_COUNT melodies are
            // unlocked; e.g. 30 files and 5 gives 25 unlocked, 5 locked.
            brojac = prefs.getInt("Brojac", MELODIES_COUNT - UIApplication.LOCKED_MELODIES_COUNT);
            // All three arrays have the file count as length, so index i names the same asset in
            // each.
            UIApplication.arrayOfRingtoneState = new Integer[MELODIES_COUNT];
            UIApplication.arrayOfMelodyNames = new String[audioFiles.length];
            UIApplication.arrayOfMelodyResources = new String[audioFiles.length];

            for (int i = 0; i < audioFiles.length; i++) {
                String resource = audioFiles[i];
                // Full asset path such as ringtones/x.mp3, while the name keeps the bare file name
                // with its extension.
                UIApplication.arrayOfMelodyResources[i] = folder + "/" + resource;
                UIApplication.arrayOfMelodyNames[i] = resource;
                // The descriptor supplies the byte length; e.g. 250000 bytes becomes the text 244.
                descriptor = getAssets().openFd(UIApplication.arrayOfMelodyResources[i]);
                // Files are unlocked by listing order: the first brojac are unlocked, a saved
                // count above the file total unlocks every file, and zero or less locks them all.
                if (i < brojac) {
                    // 1 je unlocked
                    UIApplication.arrayOfRingtoneState[i] = 1;
                    listOfRingtones.add(new RingtoneItem(UIApplication.arrayOfMelodyNames[i], String.valueOf(descriptor.getLength()/KILO), UIApplication.arrayOfMelodyResources[i], RingtoneItem.State.UNLOCKED));
                } else {
                    // -1 je locked
                    UIApplication.arrayOfRingtoneState[i] = -1;
                    listOfRingtones.add(new RingtoneItem(UIApplication.arrayOfMelodyNames[i], String.valueOf(descriptor.getLength()/KILO), UIApplication.arrayOfMelodyResources[i], RingtoneItem.State.LOCKED));
                }
                descriptor.close();
            }
        } catch (IOException e) {
            // On failure the loop stops, leaving listOfRingtones with only the items added so far.
            e.printStackTrace();
        }

    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; e.g. 3 dp at density 1.5 gives 4.5
     * + 0.5 = 5.
     */
    public static int convertDipToPixels(float dips, Context context) {
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True only for the mounted read-write state; a read-only mount reports a different state and
     * gives false.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
}
