/*
 * Main screen of a ringtone app: it shows a list of ringtone items, copied from
 * UIApplication.listOfRingtones, in a RecyclerView through CustomListAdapter, and a seek bar that
 * controls the music stream volume. Callbacks from the WAMS ad library drive the rest: a banner
 * callback fills the ad holder, a native ad callback starts FillListWithItemsTask to rebuild the
 * list with ad rows mixed in, and back-press and interstitial callbacks decide when the activity
 * finishes. One static MediaPlayer, a playing position and the current adapter are static, so they
 * outlive any single instance; init replaces the player and onStop releases it only when the
 * activity is finishing.
 */
package com.lorveto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.NativeAd;
import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;

import java.io.File;
import java.util.ArrayList;

import utilities.LoadingHelper;

public class MainActivity extends WAMSActivity {

	RecyclerView listOfRingtones;

	SharedPreferences.Editor editor;
	/**
	 * Set to null in onStop once the activity finishes, so code reading it after that point can
	 * see null.
	 */
	static public MediaPlayer mMediaPlayer;
	SharedPreferences settings;
	public static int mPlayingPosition;
	public final static int NOT_PLAYING = -1;
	/**
	 * Starts as a shallow clone of the app-wide list; FillListWithItemsTask clears and refills it
	 * with ad rows placed between ringtones.
	 */
	ArrayList<RingtoneItem> listOfRingtonesAndLinks = new ArrayList<RingtoneItem>();
	public static CustomListAdapter cla;
	SeekBar volumeSeekbar = null;
	AudioManager audioManager = null;
	public static String currentPlayingRingtoneID;
	ProgressDialog dialog;
	boolean isInActivity, cmsShouldExit=false;
	ArrayList<NativeAd> listOfNativeAds;
	RelativeLayout rlAdViewHolder;
	boolean nativeAdsAvailable, nativeAdReady=false, filledWithNativeAds, fillingListOnCreateStarted;
	public static boolean isLockedForSettingsPressed;
	LoadingHelper mLoadingHelper;
	FillListWithItemsTask fillListWithItemsTask;
	public static ArrayList<View> registration;
	Button privacy;
	SettingsContentObserver settingsContentObserver;

	/**
	 * Returns false when there is no active network as well as when the active one is not
	 * connected.
	 */
	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	public void onAppStartReady(boolean ready) {
		// The start interstitial is requested only when WAMS reports ready; a false value does
		// nothing.
		if(ready)
		WAMS.getInstance().showInterstitialAtStart(this, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registration =new ArrayList<View>();
		// requestWindowFeature must run before setContentView, or the platform throws; that is why
		// it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Hardware volume keys then change the same music stream that the seek bar controls.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_main);

		init();

	}


	void init() {
		mLoadingHelper = new LoadingHelper((RelativeLayout)findViewById(R.id.loadingContainerR),(ProgressBar)findViewById(R.id.progressBarLoading));

		// ad library init
	 	WAMS.getInstance().init(this, this);
		WAMS.getInstance().setShowLog(true);
		settings = getSharedPreferences("izzy_ringtones", MODE_PRIVATE);
		this.editor = settings.edit();


		// Releases any player left in the static field by an earlier instance, then always
		// creates a new one.
		if (mMediaPlayer != null)
			mMediaPlayer.release();
		mMediaPlayer = new MediaPlayer();

		mPlayingPosition = NOT_PLAYING;


		// The stored versionCode is compared with this value, so raising it makes the alarm setup
		// below run once more on existing installs.
		int version_code = 5;
		// boolean value returns true if not stored
		boolean prviPut = settings.getBoolean("PrviPut", true);

		// Runs on first launch, when PrviPut is missing and defaults to true, or when the stored
		// versionCode, default 1, is below 5 and UIApplication.brojac is at most MELODIES_COUNT-1.
		// Example: stored 3 with brojac under the count starts the alarm and stores 5, so later
		// launches skip it.
		if(prviPut || (!prviPut && settings.getInt("versionCode",1) < version_code && UIApplication.brojac<=UIApplication.MELODIES_COUNT-1)) {


			AlarmService aService = new AlarmService(this);
			aService.startAlarm();

			// Not applied here; the apply on the next call writes it, because both calls use the
			// same editor.
			editor.putInt("versionCode", version_code);
			editor.putBoolean("PrviPut", false).apply();


		}

		// The tip shows on the first two launches only: the counter goes 0 to 1, then 1 to 2, and
		// after that the check fails.
		int tutorialCounter = settings.getInt("tutorialCounter", 0);
		if(tutorialCounter<2) {
			editor.putInt("tutorialCounter", ++tutorialCounter).apply();
			Toast toastah = Toast.makeText(MainActivity.this,getString(R.string.txt_tutorial), Toast.LENGTH_LONG);
			toastah.setGravity(Gravity.CENTER, 0, 0);
			toastah.show();
		}

		privacy = (Button) findViewById(R.id.privacy);
		privacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.PrivacyPolicy)));
				startActivity(browserIntent);

			}
		});
		rlAdViewHolder = (RelativeLayout) findViewById(R.id.rlAdViewHolder);



		// app title
		TextView txtAppTitle = (TextView) findViewById(R.id.txtTitle);
		txtAppTitle.setText(getString(R.string.app_name).toUpperCase());
		txtAppTitle.setTypeface(UIApplication.customTitle);

		listOfRingtones = (RecyclerView) findViewById(R.id.rintoneList);
		// ArrayList.clone is shallow, so clearing this list later leaves the app-wide list alone,
		// but both lists hold the same RingtoneItem objects.
		listOfRingtonesAndLinks = (ArrayList<RingtoneItem>) UIApplication.listOfRingtones.clone();

		cla = new CustomListAdapter(MainActivity.this, listOfRingtones, listOfRingtonesAndLinks,listOfNativeAds);
		listOfRingtones.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false));
		listOfRingtones.setAdapter(cla);
		listOfRingtones.setHasFixedSize(true);

		try{

			volumeSeekbar = (SeekBar)findViewById(R.id.seekBar);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Max equals the stream's maximum index, so each seek bar step maps to exactly one
			// volume step.
			volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

			volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
											  boolean fromUser) {
					// fromUser is ignored, so setProgress from the observer also writes the volume
					// back; flag 0 shows no system volume panel.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

				}
			});}
		catch(Exception e){	e.printStackTrace(); }
		// Watching all system settings keeps the seek bar in step with hardware volume keys;
		// registered on the application context, so onDestroy unregisters it.
		getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
				settingsContentObserver = new SettingsContentObserver(getApplicationContext(),new Handler()));


	}



	@Override
	public void onWAMSNativeReady(String actionId) {
		// A new list is made on each callback. Only the Native action id adds an ad and sets the
		// flags; other ids leave an empty list and keep the earlier flag values.
		listOfNativeAds = new ArrayList<NativeAd>();
		if (actionId.equalsIgnoreCase(getString(R.string.Native)))
		{
		if (listOfNativeAds.isEmpty())
			listOfNativeAds.add(WAMS.getInstance().getNativeAd(this, actionId));
		else
			listOfNativeAds.set(0, WAMS.getInstance().getNativeAd(this, actionId));
			nativeAdsAvailable = listOfNativeAds != null && listOfNativeAds.size() > 0;
			nativeAdReady = true;
		}
		// The rebuild starts only when an ad is available and the list has not been filled before.
		if (nativeAdsAvailable && !filledWithNativeAds)
					fillListOfItems();
	}

	/**
	 * From HONEYCOMB on, the thread pool executor lets this task run beside other AsyncTasks
	 * instead of waiting in the default serial queue.
	 */
	private void fillListOfItems(){

		fillingListOnCreateStarted = true;

			fillListWithItemsTask = new FillListWithItemsTask();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
				fillListWithItemsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				fillListWithItemsTask.execute();
	}

	/**
	 * onPreExecute shows a modal dialog, doInBackground rebuilds listOfRingtonesAndLinks, and
	 * onPostExecute puts in a new adapter built on copies of the lists.
	 */
	class FillListWithItemsTask extends AsyncTask<Integer, Integer, Integer>
	{
		@Override
		protected void onPreExecute() {
			if(dialog == null) {
				dialog = new ProgressDialog(MainActivity.this);
				dialog.setIndeterminate(true);
				dialog.setCancelable(false);
				dialog.setMessage(getString(R.string.progress_loading));
			}
			// isInActivity is true only between onResume and onStop, so the dialog is not shown
			// while the screen is hidden.
			if(!isFinishing() && isInActivity && dialog!= null && ! dialog.isShowing()) {
				dialog.show();
			}
		}

		@Override
		protected Integer doInBackground(Integer... arg0)
		{
			//ovako puni koliko native reclama moze da stane
				if (nativeAdsAvailable) {
					int lastNativeAdsIndexInList = 0, lastIndexOfRingtone = 0, iterations;
					listOfRingtonesAndLinks.clear();
					// Integer division counts full groups. Example: 10 ringtones with a skipper of
					// 3 gives 3 groups, so with one ad the rows are 3 ringtones, the ad, then 7
					// ringtones.
					iterations = UIApplication.listOfRingtones.size()/UIApplication.NATIVE_ADS_ROWS_SKIPPER;
					for(int i = 0; i< iterations; i++){
						for(int j = 0; j< UIApplication.NATIVE_ADS_ROWS_SKIPPER; j++) {
							listOfRingtonesAndLinks.add(UIApplication.listOfRingtones.get(lastIndexOfRingtone++));
						}
						// Each group gets an ad row only while unused ads remain; the ad number
						// stored in the row points into listOfNativeAds.
						if(lastNativeAdsIndexInList < listOfNativeAds.size()) {
							RingtoneItem tempItem = new RingtoneItem(lastNativeAdsIndexInList++, RingtoneItem.State.NATIVE_AD);

							listOfRingtonesAndLinks.add(tempItem);
						}
					}
					// i and lastIndexOfRingtone start equal and rise together, so this appends the
					// ringtones left over after the last full group.
					for(int i = lastIndexOfRingtone; i< UIApplication.listOfRingtones.size(); i++){
							listOfRingtonesAndLinks.add(UIApplication.listOfRingtones.get(lastIndexOfRingtone++));
					}
					// When the resource says yes, any ads not yet placed go at the end of the
					// list, one row each.
					if(getString(R.string.fillWithAllNativeAds).equalsIgnoreCase("yes")) {
						for (int i = lastNativeAdsIndexInList; i < listOfNativeAds.size(); i++) {
							RingtoneItem tempItem = new RingtoneItem(lastNativeAdsIndexInList++, RingtoneItem.State.NATIVE_AD);

							listOfRingtonesAndLinks.add(tempItem);
						}
					}

				}

			return 1;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			// dialog was created in onPreExecute, so it is not null here.
			if(dialog.isShowing())
				dialog.dismiss();
			if (result == 1) {
				// The adapter gets copies, so a later rebuild of listOfRingtonesAndLinks does not
				// change what it shows; doInBackground always returns 1.
				cla = new CustomListAdapter(MainActivity.this, listOfRingtones, (ArrayList<RingtoneItem>)listOfRingtonesAndLinks.clone(),(ArrayList<NativeAd>) listOfNativeAds.clone());
				listOfRingtones.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
				listOfRingtones.setAdapter(cla);
				listOfRingtones.setHasFixedSize(true);
			}
		}
	}


	@Override
	public void onWAMSBannerReady(String actionID) {
		if (actionID.equalsIgnoreCase(getString(R.string.Banner)))
		{
			// A non-null banner replaces whatever view the holder showed before.
			View banner = WAMS.getInstance().addBanner(this, actionID);
			if(banner != null){
				rlAdViewHolder.setVisibility(View.VISIBLE);
				rlAdViewHolder.removeAllViews();
				rlAdViewHolder.addView(banner);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume(){
		super.onResume();

		isInActivity = true;
		isLockedForSettingsPressed= false;
	}

	@Override
	public void onStop() {
		super.onStop();
		isInActivity = false;

		// When the activity is only stopped and not finishing, the player is kept, so playback can
		// go on in the background.
		if( isFinishing() && mMediaPlayer != null ) {
			if (mMediaPlayer.isPlaying())
				mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	public void onBackPressed() {
		// If WAMS handles back, the activity finishes only when exit was already asked for.
		// Otherwise exit is marked and the Exit interstitial is tried; if none shows, the activity
		// finishes now, and if one shows, onInterstitialClose finishes it.
		boolean back = WAMS.getInstance().onBack();
		if (back)
		{
			if (cmsShouldExit)
				finish();
		}
		else
		{
			cmsShouldExit = true;
			back = WAMS.getInstance().showInterstitial(this, getString(R.string.Exit), this);
			if (!back)
			{
				finish();
			}
		}
	}

	@Override
	public void onInterstitialClose(String actionID) {

		// Only closing the Exit interstitial can finish the activity, and only after a back press
		// has set cmsShouldExit.
		if (actionID.equalsIgnoreCase(getString(R.string.Exit)))
		{
			if (cmsShouldExit)
			finish();
		}
	}

	/**
	 * As an inner class it refers to the activity, so it has to be unregistered in onDestroy to
	 * let the activity go.
	 */
	public class SettingsContentObserver extends ContentObserver {
		private AudioManager audioManager;

		public SettingsContentObserver(Context context,Handler handler) {
			super(handler);

			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		}

		@Override
		public boolean deliverSelfNotifications() {
			return false;
		}
		@Override
		public void onChange(boolean selfChange) {
			// Any change in system settings re-reads the music volume; changes to other settings
			// just set the same progress again.
			volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration made in init on the same application context.
		getApplicationContext().getContentResolver().unregisterContentObserver(settingsContentObserver);
		WAMS.getInstance().finish();
	}


	//checks if the DCIM directory on external storage is writable
	private static boolean checkFsWritable() {
		//create directory if it doesn't exist
		String dirName = Environment.getExternalStorageDirectory().toString() + "/DCIM";
		File dirs = new File(dirName);

		// Returns false only when the directory is missing and cannot be made; an existing or new
		// directory is then checked with canWrite.
		if (!dirs.isDirectory())
			if (!dirs.mkdirs()) return false;

		//directory exists, test if we can write to it
		return dirs.canWrite();
	}

}
