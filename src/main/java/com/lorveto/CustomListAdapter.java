/*
 * Binds one list of RingtoneItem entries to a RecyclerView, using each entry's state value as the
 * view type to choose between a ringtone row and a native ad row. Tapping an unlocked row loads
 * the melody from assets into the shared MainActivity.mMediaPlayer, stores its position in
 * MainActivity.mPlayingPosition and rebinds, so the playing row shows a stop icon and a progress
 * bar. A Handler keeps reposting PlaybackUpdater every 100 ms to move that bar. Stopping,
 * completion and opening settings all go through onMelodyComplete, which finds the visible row by
 * title, resets it and removes pending updater posts.
 */
package com.lorveto;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wamslib.WAMS;
import com.wamslib.interfaces.WAMSInterstitialListener;

import java.io.IOException;
import java.util.ArrayList;

public class CustomListAdapter extends
		RecyclerView.Adapter<CustomListAdapter.ItemHolder> {

	/**
	 * Holds ringtone entries and ad entries in one list; row position indexes it directly and its
	 * size is the item count.
	 */
	ArrayList<RingtoneItem> listOfRingtones;
	/**
	 * Indexed by an ad entry's nativeAdIndexInOriginalList, not by row position.
	 */
	ArrayList<NativeAd> listOfNativeAds;
	LayoutInflater mInflater;
	Activity activity;
	RecyclerView recyclerView;

	/**
	 * Each bound unlocked holder is added once, guarded by the contains check.
	 */
	ArrayList<RingtoneHolder> listOfRingtoneHolders;

	// the handler repeatedly posts the progress updater while a melody is playing
	Handler mHandler = new Handler();
	/**
	 * A single shared updater, so only the bar held in its mBarToUpdate advances at any time.
	 */
	PlaybackUpdater mProgressUpdater = new PlaybackUpdater();

	public CustomListAdapter(Activity activity, RecyclerView recyclerView, ArrayList<RingtoneItem> listOfRingtones, ArrayList<NativeAd> listOfNativeAds) {

		this.activity = activity;
		this.listOfRingtones = listOfRingtones;
		this.listOfNativeAds = listOfNativeAds;
		this.recyclerView = recyclerView;

		// converts xml layout into a view
		mInflater = (LayoutInflater) activity
				.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		
		// setting the configuration of the image loader
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_launcher)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher)
		.cacheInMemory(true)
		.cacheOnDisk(true).build();
		
		listOfRingtoneHolders = new ArrayList<RingtoneHolder>();
	}

	/**
	 * The player is created on the first call and reused after that; prepare() is synchronous, so
	 * listItemPressedHandler can call start() right after this returns.
	 */
	public void prepareMelody(final int melodyIndex) {
		// reset any previous instance before loading a new melody
		if (MainActivity.mMediaPlayer != null) {
			// reset() returns the player to the idle state, which MediaPlayer requires before
			// setDataSource can be called again.
			MainActivity.mMediaPlayer.reset();

			try {
				AssetFileDescriptor afd = activity.getAssets().openFd(
						listOfRingtones.get(melodyIndex).resource);
				// Offset and length are passed because the asset descriptor points into the
				// packaged file, so the player must read only this asset's byte range.
				MainActivity.mMediaPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				MainActivity.mMediaPlayer.prepare();
				MainActivity.mMediaPlayer.setLooping(false);
				afd.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A failed load clears the playing position that listItemPressedHandler set just
				// before calling here.
				stopPlayback(null);
			}
		} else {
			MainActivity.mMediaPlayer = new MediaPlayer();
			MainActivity.mMediaPlayer.reset();
			try {
				AssetFileDescriptor afd = activity.getAssets().openFd(
						listOfRingtones.get(melodyIndex).resource);
				MainActivity.mMediaPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				MainActivity.mMediaPlayer.prepare();
				MainActivity.mMediaPlayer.setLooping(false);
				afd.close();
			} catch (IOException e) {
				e.printStackTrace();
				stopPlayback(null);
			}
		}
	}

	// handles stopping of current playback
	private void stopPlayback(ImageView btnPlayPauseRef) {
		// Callers pass null when the playing row's button is not known.
		if (btnPlayPauseRef != null)
			btnPlayPauseRef.setImageResource(R.drawable.btn_play_selector);
		// NOT_PLAYING marks no melody playing; PlaybackUpdater and onBindViewHolder both rely on this
		// value.
		MainActivity.mPlayingPosition = MainActivity.NOT_PLAYING;
		// With the bar cleared, the next PlaybackUpdater run fails its check and stops reposting
		// itself.
		mProgressUpdater.mBarToUpdate = null;
		// stop() is called only while playing; after natural completion isPlaying() is already
		// false.
		if (MainActivity.mMediaPlayer != null && MainActivity.mMediaPlayer.isPlaying())
			MainActivity.mMediaPlayer.stop();
	}

	DisplayImageOptions options;
	
	/**
	 * Create a new RecyclerView.ViewHolder ("row") each time requested
	 * This will not be invoked if you can reuse existing ViewHolder/row
	 */
	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// locked and unlocked ringtones use the ringtone row, everything else is a native ad row
		final ItemHolder itemHolder;

		// Any view type other than the LOCKED or UNLOCKED value gets the ad layout.
		if (viewType == RingtoneItem.State.LOCKED.getValue()
				|| viewType == RingtoneItem.State.UNLOCKED.getValue()) {
			View v = mInflater.inflate(R.layout.ringtone_list_item,
					parent, false);
			itemHolder = new RingtoneHolder(v);
		} else {
			View v = mInflater.inflate(R.layout.link_list_item,
					parent, false);								
			itemHolder = new NativeAdHolder(v);
		}

		return itemHolder;
	}

	@Override
	public void onBindViewHolder(final ItemHolder holder, final int position) {
		
		final int type = getItemViewType(position);

		// The branch follows the holder's class; type then picks between unlocked and locked
		// binding.
		if (holder instanceof RingtoneHolder) {
			final RingtoneHolder ringtoneHolder = (RingtoneHolder) holder;
			
			if (type == RingtoneItem.State.UNLOCKED.getValue()) {

				// Keeps the full title with extension; getViewBySongTitle strips it again to match
				// the shown text.
				ringtoneHolder.ringtoneID = listOfRingtones.get(position).title;

				if (listOfRingtoneHolders != null
						&& !listOfRingtoneHolders
								.contains(ringtoneHolder))
					listOfRingtoneHolders
							.add(ringtoneHolder);

				// go to settings activity when the button is clicked
				ringtoneHolder.btnSettings
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// The flag lets only the first tap start the settings screen until
								// something clears it.
								if (!MainActivity.isLockedForSettingsPressed) {
									MainActivity.isLockedForSettingsPressed = true;

									Intent i = new Intent(activity,
											SettingsActivity.class);
									// place the melody name in the intent
									i.putExtra(
											"ringtoneNameWithExtension",
											listOfRingtones.get(
													position).title);
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									activity.startActivity(i);
									
									// Stops any playing melody and resets its row before leaving
									// for settings.
									onMelodyComplete();
								}
							}
						});

				// ------------------------------------------------
				if (position == MainActivity.mPlayingPosition) {
					// Rebinding the playing row after notifyDataSetChanged hands its bar to the
					// updater and restarts the update posts.
					mProgressUpdater.mBarToUpdate = ringtoneHolder.mProgressBar;
					// tell the mHandler that it should execute the mProgressUpdater
					// after 100 milliseconds
					mHandler.postDelayed(mProgressUpdater,
							100);

					// this is for the button Play/Stop state
					ringtoneHolder.btnPlayStop
							.setImageResource(R.drawable.btn_stop_selector);
				} else {
					ringtoneHolder.btnPlayStop
							.setImageResource(R.drawable.btn_play_selector);
					ringtoneHolder.mProgressBar.setProgress(0);

					// if this is the same object we
					// set it to null because
					// it is no longer playing a
					// melody
					if (mProgressUpdater.mBarToUpdate == ringtoneHolder.mProgressBar) {
						mProgressUpdater.mBarToUpdate = null;
					}
				}
			} else if (type == RingtoneItem.State.LOCKED.getValue()) {
				
				// Locked rows are shown at half opacity with plain icons instead of the selectors.
				ringtoneHolder.rlRingtoneItemRoot.setAlpha(0.5f);
				ringtoneHolder.btnPlayStop
						.setImageResource(R.drawable.play);
				ringtoneHolder.btnSettings
						.setImageResource(R.drawable.settings);
			}

			if (ringtoneHolder.rlRingtoneItemRoot != null) {
				ringtoneHolder.rlRingtoneItemRoot.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// A locked row has no ringtoneID, so only an unlocked tap names the playing row.
						if (type == RingtoneItem.State.UNLOCKED.getValue())
							MainActivity.currentPlayingRingtoneID = ringtoneHolder.ringtoneID;

						// Passes the type captured at bind time, not a fresh lookup.
						listItemPressedHandler(type, position,
								ringtoneHolder);
					}
				});
			}

			// The title below drops its last four characters, assuming a four-character extension:
			// "Bell.mp3" shows as "Bell". Titles need at least four characters.
			ringtoneHolder.imgRingtone.setImageResource(R.drawable.ic_launcher);

			// title without the file extension
			ringtoneHolder.txtRingtoneTitle.setText(listOfRingtones.get(position).title
					.substring(
							0,
							listOfRingtones.get(position).title
									.length() - 4));
			
			ringtoneHolder.txtRingtoneTitle.setTypeface(UIApplication.customTitle, Typeface.ITALIC);
			
			// format the size text here
			ringtoneHolder.txtRingtoneSize.setText(listOfRingtones.get(position).info + "KB - "
					+ activity.getString(R.string.txt_size));
			
			// initial font
			ringtoneHolder.txtRingtoneSize.setTypeface(UIApplication.customRest);
			
		} else {
			
			// Ad rows are filled only once ads exist; otherwise the inflated layout is left as is.
			if (listOfNativeAds != null && listOfNativeAds.size() > 0) 
			{
				final NativeAdHolder nativeAdHolder = (NativeAdHolder) holder;
				
				final NativeAd nativeAd = listOfNativeAds.get(listOfRingtones.get(position).nativeAdIndexInOriginalList);
	
				nativeAdHolder.txtAppTitle.setText(nativeAd.getAdTitle());
				// initial font
				nativeAdHolder.txtAppTitle.setTypeface(UIApplication.customTitle, Typeface.ITALIC);
				
				// Call-to-action text is cut to 25 characters by formatCallToActionText.
				nativeAdHolder.txtActionButtonTitle.setText(formatCallToActionText(nativeAd.getAdCallToAction()));
				// Loads the icon asynchronously with the constructor's options: launcher icon
				// while loading, for an empty URI or on failure, cached in memory and on disk.
				ImageLoader.getInstance().displayImage(nativeAd.getAdIcon().getUrl(), nativeAdHolder.imgAppIcon, options);
				// Each binding starts a fresh registration list, so an ad is registered with its own
				// row only.
				MainActivity.registration = new ArrayList<View>();
				MainActivity.registration.add(nativeAdHolder.itemView);
				
				// register the whole row for ad interaction
				nativeAd.registerViewForInteraction(nativeAdHolder.itemView, MainActivity.registration);

				//Add the AdChoicesView
				final View nativeChoiseView = new AdChoicesView(activity, nativeAd, true);
					
				if (nativeChoiseView != null) {
		            // Clearing first stops a recycled row from piling up AdChoices views.
		            nativeAdHolder.rlMustViewHolder.removeAllViews();
		            nativeAdHolder.rlMustViewHolder.addView(nativeChoiseView);
		        }
	
				nativeAdHolder.txtNativeAdText.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Views are looked up once when the row is created and reused on every bind.
	 */
	class RingtoneHolder extends ItemHolder {
		RelativeLayout rlRingtoneItemRoot;
		
		TextView txtRingtoneTitle;
		TextView txtRingtoneSize;
		
		ImageView imgRingtone;
		
		// playstop
		ImageView btnPlayStop;
		ImageView btnSettings;
		/**
		 * Stays empty until the holder is bound as an unlocked row.
		 */
		String ringtoneID = "";
		
		ProgressBar mProgressBar;
		RingtoneItem.State ringtoneState;
		
		public RingtoneHolder(View itemView) {
			super(itemView);
			
			// findViewById() must be called on itemView
			txtRingtoneTitle = (TextView) itemView.findViewById(R.id.txtRingtoneTitle);
			txtRingtoneSize = (TextView) itemView.findViewById(R.id.txtRingtoneSize);
			
			imgRingtone = (ImageView) itemView.findViewById(R.id.imgRingtone);
			
			btnPlayStop = (ImageView) itemView.findViewById(R.id.btnPlay);
			btnSettings = (ImageView) itemView.findViewById(R.id.btnSettings);
			
			mProgressBar = (ProgressBar) itemView.findViewById(R.id.ringtoneProgress);
			rlRingtoneItemRoot = (RelativeLayout) itemView.findViewById(R.id.rlRingtoneItemRoot);
			
		}
	}
	
	/**
	 * Ad row views, looked up once per created row.
	 */
	class NativeAdHolder extends ItemHolder {
		TextView txtNativeAdText;
		TextView txtAppTitle;
		TextView txtActionButtonTitle;
		ImageView imgAppIcon;
		
		RelativeLayout rlLinkItemRoot;
		RelativeLayout rlMustViewHolder;
		
		public NativeAdHolder(View itemView) {
			super(itemView);
			
			// findViewById() must be called on itemView
			txtNativeAdText = (TextView) itemView.findViewById(R.id.txtNativeAdText);
			txtAppTitle = (TextView) itemView.findViewById(R.id.txtAppTitle);
			txtActionButtonTitle = (TextView) itemView.findViewById(R.id.txtActionButtonTitle);
			imgAppIcon = (ImageView) itemView.findViewById(R.id.imgAppIcon);
			rlLinkItemRoot = (RelativeLayout) itemView.findViewById(R.id.rlLinkItemRoot);
			rlMustViewHolder = (RelativeLayout) itemView.findViewById(R.id.rlMustViewHolder);
		}
	}
	
	/**
	 * Common base type that lets one adapter return both row kinds.
	 */
	class ItemHolder extends RecyclerView.ViewHolder
	{
		public ItemHolder(View itemView) 
		{
			super(itemView);
		}
	}
	
	/**
	 * Moves the bar of the playing row; onMelodyComplete removes its pending posts.
	 */
	private class PlaybackUpdater implements Runnable {
		public ProgressBar mBarToUpdate = null;
		@Override
		public void run() {
			// Stops reposting as soon as playback ends, the bar is cleared or the player is gone.
			if (MainActivity.mPlayingPosition != MainActivity.NOT_PLAYING && mBarToUpdate != null && MainActivity.mMediaPlayer != null) {
				// Percent played, multiplied before dividing to keep integer precision: 1500 ms of
				// 6000 ms gives 150000 / 6000 = 25.
				mBarToUpdate.setProgress(MainActivity.mMediaPlayer.getCurrentPosition() * 100
						/ MainActivity.mMediaPlayer.getDuration());
				// postDelayed will call this method again
				mHandler.postDelayed(this, 100);
			}
		}
	}

	// finds the visible row whose title matches the currently playing ringtone
	RelativeLayout getViewBySongTitle() {
		// Only rows currently attached to the RecyclerView are searched, so a playing row scrolled
		// off screen yields null.
		RelativeLayout currentPlayingView = null;

		if (MainActivity.currentPlayingRingtoneID != null) {
			for (int i = 0; i < recyclerView.getChildCount(); i++) {
				TextView txtRingtoneTitle = (TextView) recyclerView.getChildAt(i).findViewById(R.id.txtRingtoneTitle);
				
				// Compares against the ID without its last four characters: "Bell.mp3" matches a
				// row showing "Bell".
				if (txtRingtoneTitle != null && txtRingtoneTitle.getText().toString()
						.equals(MainActivity.currentPlayingRingtoneID.substring(0, MainActivity.currentPlayingRingtoneID.length() - 4)))
				{
					// The matched child is cast as a whole, so ringtone rows must have a
					// RelativeLayout root.
					currentPlayingView = (RelativeLayout) recyclerView.getChildAt(i);
					break;
				}
			}
		}
		
		return currentPlayingView;
	}
	
	/**
	 * Handles a tap on a ringtone row: toggles playback for unlocked ringtones,
	 * shows a message for locked ones
	 */
	void listItemPressedHandler(int type, int position, RingtoneHolder ringtoneHolder)
	{
		if (type == RingtoneItem.State.UNLOCKED.getValue()) {
			// the tapped melody is already playing, stop it
			if (position == MainActivity.mPlayingPosition) {
				// The activity is cast to WAMSInterstitialListener, so it must implement that
				// interface.
				stopPlayback(ringtoneHolder.btnPlayStop);
				WAMS.getInstance().showInterstitial(activity, activity.getString(R.string.Stop), (WAMSInterstitialListener) activity);
			} else {
				ringtoneHolder.btnPlayStop.setImageResource(R.drawable.btn_stop_selector);
				// Set before prepareMelody, so a failed load can reset it through stopPlayback.
				MainActivity.mPlayingPosition = position;
				
				prepareMelody(position);
				MainActivity.mMediaPlayer.start();
				
				// reset the row once the melody finishes playing
				MainActivity.mMediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(
									MediaPlayer mediaPlayer) {

								onMelodyComplete();
								notifyDataSetChanged();
							}
						});
				
			}

			// Rebinding swaps the play and stop icons on both the old and the new row.
			notifyDataSetChanged();
		}
		else if (listOfRingtones.get(position).state == RingtoneItem.State.LOCKED)
		{
			// Locked entries only show a short message; nothing is played.
			Toast.makeText(activity,
					activity.getString(R.string.ringtone_locked),
					Toast.LENGTH_SHORT).show();

		}
	}

	private void onMelodyComplete() {
		RelativeLayout currentPlayingView = getViewBySongTitle();

		// A visible row gets its bar and button reset; otherwise only the shared state is cleared.
		if (currentPlayingView != null) {
			// position NOT_PLAYING means we are not in playback
			MainActivity.mPlayingPosition = MainActivity.NOT_PLAYING;

			if (currentPlayingView != null) {
				ProgressBar progress = (ProgressBar) currentPlayingView
						.findViewById(R.id.ringtoneProgress);
				if (progress != null)
					progress.setProgress(0);
			}

			stopPlayback((ImageView) currentPlayingView
					.findViewById(R.id.btnPlay));

			if (mHandler != null)
				mHandler.removeCallbacks(mProgressUpdater);
		} else {
			// The row is off screen, so only the position, the bar reference and the player are
			// reset.
			stopPlayback(null);

			if (mHandler != null)
				mHandler.removeCallbacks(mProgressUpdater);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The state's int value doubles as the view type, so ad entries need a state value other
		// than LOCKED or UNLOCKED.
		return listOfRingtones.get(position).state.getValue();
	}

	@Override
	public int getItemCount() {

		return listOfRingtones.size();
	}

	/**
	 * Null and empty text come back unchanged; a 30-character label comes back as its first 25
	 * characters.
	 */
	private String formatCallToActionText(String callToActionText)
	{
		if (callToActionText != null && !callToActionText.equalsIgnoreCase("")) {
			if (callToActionText.length() > 25) {
				return callToActionText.subSequence(0, 25).toString();
			}
		}
		
		return callToActionText;
	}
	
	/**
	 * Text over 20 characters is cut to 20 and given an ellipsis; shorter, empty or null text
	 * comes back unchanged.
	 */
	private String formatTitleText(String titleText)
	{
		if (titleText != null && !titleText.equalsIgnoreCase("")) {
			if (titleText.length() > 20) {
				return titleText.subSequence(0, 20) + "…";
			}
		}
		
		return titleText;
	}

}
