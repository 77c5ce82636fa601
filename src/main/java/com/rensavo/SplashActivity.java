/*
 * Plays a bundled intro video, then hands off to SplashNavigationTask one second after playback
 * ends. Before that, onCreate stops early if AppUtils.isAppSecure fails. Otherwise it starts an
 * AppVersionCheckThread when online, creates the default notification channel on Android O and
 * later, and registers the push token. Registration runs on PushTokenThread, which sends the
 * gcmToken field and the stored push_setting value through navpayApi; its TokenCallback then
 * records in preferences whether the server accepted the token. Video playback follows onResume,
 * onPause and onBackPressed, each of which tolerates a null videoView.
 */
package com.rensavo;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import app.dialogs.AppUtils;
import app.listeners.AppVersionCheckThread;
import app.listeners.SplashVideoPreparedListener;
import com.rensavo.pojo.ResultMessage;
import network.NetworkUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashActivity extends Activity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, View.OnTouchListener {

	public VideoView videoView;
	/**
	 * Wait after video completion before SplashNavigationTask runs: 1000 ms.
	 */
	public final int splashDelayMs = 1000; // Delay in milliseconds
	/**
	 * Shared with PushTokenThread, which reads it when it sends. onCreate sets it before calling
	 * registerPushToken.
	 */
	public String gcmToken = "";

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash);

		videoView = (VideoView) findViewById(R.id.myvideoview);

		// When this check fails, onCreate returns before any token, channel or video setup, and
		// the activity is not registered with MyApplication.
		if (!AppUtils.isAppSecure(SplashActivity.this)) {
			return;
		}

		// The thread is started while holding this activity's monitor, the same lock that
		// registerPushToken takes.
		synchronized (SplashActivity.this) {
			if (NetworkUtils.isNetworkAvailable(SplashActivity.this)) {
				final AppVersionCheckThread appVersionCheckThread = new AppVersionCheckThread(
						SplashActivity.this);
				appVersionCheckThread.start();
			}
		}

		// Create the default notification channel on Android O and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			String NOTIFICATION_CHANNEL_ID = getResources().getString(
					R.string.default_notification_channel_id);
			String title = getResources().getString(R.string.app_name);
			String description = getResources().getString(R.string.app_name)
					+ " Notification";

			int importance = NotificationManager.IMPORTANCE_HIGH; // Set
																	// the
																	// importance
																	// level
			NotificationChannel notificationChannel = new NotificationChannel(
					NOTIFICATION_CHANNEL_ID, title, importance);
			notificationChannel.setDescription(description);
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.RED);
			notificationChannel.enableVibration(true);
			notificationChannel.setVibrationPattern(new long[] { 100, 200, 300,
					400, 500, 400, 300, 200, 400 });
			notificationChannel.setShowBadge(true);
			// Lights, vibration pattern, badge and importance are fixed by the channel object
			// passed here at creation.
			notificationManager.createNotificationChannel(notificationChannel);

		}

		// A stored but unconfirmed token is re-sent. Otherwise a confirmed token is sent again as
		// it is, and only when no token is stored does the device id take its place. Registration
		// is therefore attempted on every online launch.
		if (NetworkUtils.isNetworkAvailable(SplashActivity.this)) {
			gcmToken = AppUtils.getPrefString(SplashActivity.this, "GCM_TOKEN");
			boolean pushTokenAdded = AppUtils.getPrefBoolean(SplashActivity.this,
					"is_GCMTOKEN_Added");
			if (gcmToken != null && gcmToken.trim().length() > 0 && !pushTokenAdded) {
				registerPushToken();
			} else {
				if (gcmToken == null || gcmToken.trim().length() <= 0) {
					gcmToken = NetworkUtils.getDeviceId();
					AppUtils.putPrefString(SplashActivity.this, "GCM_TOKEN",
							gcmToken);
				}
				registerPushToken();
			}

		}

		
		// Builds an android.resource URI that points at the app_intro raw resource in this
		// package.
		Uri path = Uri.parse("android.resource://" + getPackageName() + "/"
				+ R.raw.app_intro);

		// With no media controller, the user gets no playback controls. Playback itself begins in
		// onResume, which runs after onCreate.
		videoView.setMediaController(null);
		videoView.setVideoURI(path); // Location of the video which is saved in
										// raw folder
		videoView.setVisibility(VideoView.VISIBLE);
		videoView.setOnPreparedListener(new SplashVideoPreparedListener(SplashActivity.this));
		videoView.setOnCompletionListener(this);// To call for next activity
												// after the video is finished

		MyApplication.registerActivity(this);

	}

	/**
	 * Each call starts a new PushTokenThread; none is reused or joined.
	 */
	public final synchronized void registerPushToken() {
		final PushTokenThread pushTokenThread = new PushTokenThread(SplashActivity.this);
		pushTokenThread.start();
	}

	/**
	 * Static, so it holds only the explicit activity reference rather than an implicit outer
	 * instance.
	 */
	public static final class PushTokenThread extends Thread {
		public final SplashActivity activity;

		public PushTokenThread(SplashActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void run() {
			try {
				// Get the push settings
				final String pushSettings = AppUtils.getPrefString(
						activity, "push_setting");

				final MyApplication applicationContext = (MyApplication) activity
						.getApplicationContext();
				// The request is issued from this worker thread and its result reaches
				// TokenCallback. Any exception thrown while building it is only printed, and
				// is_GCMTOKEN_Added is left unchanged.
				applicationContext.navpayApi.addPushToken(
						MyApplication.authToken, "android", activity.gcmToken,
						NetworkUtils.getDeviceId(), pushSettings, "en",
						new TokenCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public static final class TokenCallback implements Callback<ResultMessage> {
			public final PushTokenThread  pushThread;

			public TokenCallback(PushTokenThread pushThread) {
				this.pushThread = pushThread;
			}

			@Override
			public final void failure(RetrofitError retrofitError) {
				// A transport failure clears the flag, so the next online launch takes the
				// unconfirmed-token branch and sends again.
				AppUtils.putPrefBoolean(pushThread.activity, "is_GCMTOKEN_Added",
						false);
			}

			@Override
			public final void success(ResultMessage resultMessage, Response response) {
				if (resultMessage != null
						&& resultMessage.getResultflagInt() == 1) {
					AppUtils.putPrefBoolean(pushThread.activity,
							"is_GCMTOKEN_Added", true);
					// This stores the token that was actually sent, which is the device id only when
					// onCreate found no token stored.
					AppUtils.putPrefString(pushThread.activity,
							"GCM_TOKEN", pushThread.activity.gcmToken);
				} else {
					AppUtils.putPrefBoolean(pushThread.activity,
							"is_GCMTOKEN_Added", false);
				}
			}
		}
	}

	@Override
	public final void onBackPressed() {
		if (videoView != null) {
			videoView.stopPlayback();
			// videoView is set to null here, which is why onPause and onResume test it before use.
			videoView = null;
		}
		super.onBackPressed();
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		// After playing video on Splash screen it will take to the next page
		try {
			// The Handler binds to the looper of the thread delivering the completion callback and
			// posts the navigation task there after splashDelayMs.
			final Handler handler = new Handler();
			handler.postDelayed(new SplashNavigationTask(SplashActivity.this), splashDelayMs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@Override
	public final void onPause() {
		super.onPause();
		if (videoView != null && videoView.canPause()) {
			videoView.pause();
		}
	}

	/**
	 * Empty. The prepared listener actually set on videoView is SplashVideoPreparedListener, not
	 * this method.
	 */
	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (videoView != null) {
			videoView.start();
		}
	}

	/**
	 * Returning false leaves every touch event unconsumed.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
