/*
 * Lets the user toggle four push notification topics, saves each toggle to preferences as it
 * changes, and registers the device's push token with the server along with the chosen topics. The
 * four selected flags drive both the button label and buildPushSettings, which turns them into the
 * comma-separated list that sendPushToken sends. ensureTokenRegistered decides the path: a stored
 * GCM_TOKEN is sent directly, otherwise Google Play services are checked and
 * SubscriptionGcmTokenTask is started. On success, registerCallback saves the settings, the token
 * and the confirmation flag, then closes the screen, continuing to LinkToAccountActivity unless
 * the screen was opened from home.
 */
package com.rensavo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dialogs.AppUtils;
import app.listeners.SubscriptionGcmTokenTask;
import com.google.android.gms.iid.InstanceID;
import com.rensavo.pojo.ResultMessage;
import network.NetworkUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SubscriptionActivity extends AppCompatActivity implements View.OnClickListener {

	public TextView skipButton;

	/**
	 * Each button shows the on or off drawable that matches its selected flag below.
	 */
	public ImageButton recruitmentButton, inServiceButton, retiredButton,
			vendorsButton;

	/**
	 * Loaded from preferences in onCreate and flipped in onClick; every flip is written back to
	 * its preference right away.
	 */
	public boolean recruitmentSelected, inServiceSelected, retiredSelected,
			vendorsSelected;

	/**
	 * Set only on the path where no token is stored and Play services are usable, just before
	 * SubscriptionGcmTokenTask starts.
	 */
	public InstanceID instanceId;

	/**
	 * Read from the isFromHome intent extra, false by default. It selects the up button, the title
	 * margin, the Submit label, and whether success continues to LinkToAccountActivity.
	 */
	public boolean isFromHome;

	/**
	 * Filled from GCM_TOKEN in ensureTokenRegistered and sent by sendPushToken; registerCallback
	 * saves it back on success.
	 */
	public String gcmToken = "";

	/**
	 * Topics are appended in the fixed order tender, recruitment, service, retired, each followed
	 * by a comma, and the last comma is then stripped. With vendors and retired selected, this
	 * gives "tender,retired," and then "tender,retired"; with nothing selected, the result stays
	 * empty.
	 */
	public final String buildPushSettings() {
		String pushSettings = "";
		if (vendorsSelected) {
			pushSettings = pushSettings + ("tender" + ",");
		}

		if (recruitmentSelected) {
			pushSettings = pushSettings + ("recruitment" + ",");
		}

		if (inServiceSelected) {
			pushSettings = pushSettings + ("service" + ",");
		}

		if (retiredSelected) {
			pushSettings = pushSettings + ("retired" + ",");
		}
		// Ensure clean push settings string.
		if (pushSettings.trim().length() > 1 && pushSettings.endsWith(",")) {
			pushSettings = pushSettings.substring(0, pushSettings.length() - 1);
		}

		return pushSettings;
	}

	/**
	 * Offline, either branch shows only the no-internet dialog and nothing is sent. Online, the
	 * progress view is shown before any request starts.
	 */
	public final void ensureTokenRegistered() {

		// Get GCM token key from local database.
		gcmToken = AppUtils.getPrefString(SubscriptionActivity.this,
				"GCM_TOKEN");
		// A stored token skips the Play services check entirely and is sent with the current
		// topics.
		if (gcmToken != null && gcmToken.trim().length() > 0) {
			if (NetworkUtils.isNetworkAvailable(SubscriptionActivity.this)) {
				AppUtils.showView(findViewById(R.id.progress));
				sendPushToken();
			} else {
				AppUtils.showNoInternetDialog(SubscriptionActivity.this);
			}

		} else {
			if (NetworkUtils.isNetworkAvailable(SubscriptionActivity.this)) {
				AppUtils.showView(findViewById(R.id.progress));
				boolean available = true;
				int versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
				// Check that Google Play services are usable on this device
				int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(SubscriptionActivity.this, 12451000);

				// A non-zero result means no token task is started. The progress view is hidden and
				// the user either gets an error dialog or the screen finishes.
				if (resultCode != ConnectionResult.SUCCESS) {
					AppUtils.hideView(findViewById(R.id.progress));
					if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
						// When Play services may be mid-update, the dialog is shown for
						// SERVICE_UPDATING instead of the raw result code.
						int errorCode = GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(SubscriptionActivity.this,
								resultCode) ? ConnectionResult.SERVICE_UPDATING : resultCode;

						final Dialog errorDialog = GoogleApiAvailability.getInstance()
								.getErrorDialog(SubscriptionActivity.this, errorCode,
										9000, null);
						errorDialog.show();
					} else {
						// An unresolvable result closes the screen with no registration and no
						// navigation.
						finish();
					}
					available = false;
				}
				if (available) {
					instanceId = InstanceID.getInstance(SubscriptionActivity.this);
					SubscriptionGcmTokenTask gcmTokenTask = new SubscriptionGcmTokenTask(SubscriptionActivity.this);
					// The task is given this activity. Nothing here waits for it, so this method
					// returns right after the task starts.
					gcmTokenTask.execute(null, null, null);
				}
			} else {
				AppUtils.showNoInternetDialog(SubscriptionActivity.this);
			}
		}
	}

	/**
	 * Synchronized on the activity. Topics are rebuilt from the current flags at call time, and an
	 * exception while building the request is only printed.
	 */
	public final synchronized void sendPushToken() {

		try {
			// Get push settings
			String pushSettings = buildPushSettings();

			final MyApplication applicationContext = (MyApplication) getApplicationContext();
			applicationContext.navpayApi.addPushToken(
					MyApplication.authToken, "android", gcmToken,
					NetworkUtils.getDeviceId(), pushSettings, "en",
					registerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Failure only hides progress and clears is_GCMTOKEN_Added; the user stays on this screen and
	 * sees no message.
	 */
	public final Callback<ResultMessage> registerCallback = new Callback<ResultMessage>() {
		@Override
		public void failure(RetrofitError retrofitError) {
			AppUtils.hideView(findViewById(R.id.progress));
			AppUtils.putPrefBoolean(SubscriptionActivity.this, "is_GCMTOKEN_Added", false);
		}

		@Override
		public void success(ResultMessage resultMessage, Response response) {
			// Hide progress bar
			AppUtils.hideView(findViewById(R.id.progress));

			if (resultMessage != null  && resultMessage.getResultflagInt() == 1) {
				// push_setting is rebuilt from the flags as they are when the response arrives,
				// not copied from the string that was sent. SplashActivity's PushTokenThread later
				// reads this value.
				AppUtils.putPrefString(SubscriptionActivity.this, "push_setting",
						buildPushSettings());
				AppUtils.putPrefString(SubscriptionActivity.this, "GCM_TOKEN",
						gcmToken);

				AppUtils.putPrefBoolean(SubscriptionActivity.this, "is_GCMTOKEN_Added", true);

				// Navigate to Link To Account screen
				if (!isFromHome) {
					Intent intent = new Intent(SubscriptionActivity.this,
							LinkToAccountActivity.class);
					startActivity(intent);
				}
				// The screen finishes on success whether or not LinkToAccountActivity was started.
				finish();
			} else {
				// A flag other than 1 or a null body clears is_GCMTOKEN_Added and keeps the user
				// here. A server message is shown only when one is present.
				AppUtils.putPrefBoolean(SubscriptionActivity.this, "is_GCMTOKEN_Added", false);
				if (resultMessage != null && resultMessage.getMessage() != null) {
					AppUtils.showSnackbar(SubscriptionActivity.this, skipButton,resultMessage.getMessage());
				}
			}
		}
	};


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_subscription);

		// If the check fails, onCreate returns right after setContentView with no listeners
		// attached, so no button responds.
		if (!AppUtils.isAppSecure(SubscriptionActivity.this)) {
			return;
		}

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setDrawingCacheBackgroundColor(ContextCompat.getColor(
				SubscriptionActivity.this, R.color.transparent));
		setSupportActionBar(toolbar);

		TextView screenTitleLabel = (TextView) findViewById(R.id.lblTitle);

		isFromHome = getIntent().getBooleanExtra("isFromHome", false);

		if (getSupportActionBar() != null) {
			// The up button and title show only when opened from home; android.R.id.home then
			// finishes the screen in onOptionsItemSelected.
			getSupportActionBar().setDisplayHomeAsUpEnabled(isFromHome);
			getSupportActionBar().setHomeButtonEnabled(isFromHome);
			getSupportActionBar().setDisplayShowTitleEnabled(isFromHome);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			// The title gets a left margin when no up button is shown and a right margin when one
			// is.
			if (!isFromHome) {
				layoutParams.setMargins(getResources().getDimensionPixelOffset(
						R.dimen.actionbar_padding_left), 0, 0, 0);
			} else {
				layoutParams.setMargins(0, 0, getResources()
						.getDimensionPixelOffset(R.dimen.actionbar_padding_right), 0);

			}
			screenTitleLabel.setLayoutParams(layoutParams);
		}
		AppUtils.applyFont(this, screenTitleLabel, 1);

		TextView titleLabel = (TextView) findViewById(R.id.lblText);
		AppUtils.applyFont(this, titleLabel, 0);

		skipButton = (TextView) findViewById(R.id.btnSkip);
		AppUtils.applyFont(this, skipButton, 1);

		TextView recruitmentLabel = (TextView) findViewById(R.id.lblRecruitment);
		AppUtils.applyFont(this, recruitmentLabel, 0);

		TextView inServiceLabel = (TextView) findViewById(R.id.lblInService);
		AppUtils.applyFont(this, inServiceLabel, 0);

		TextView retiredPersonalLabel = (TextView) findViewById(R.id.lblRetiredPers);
		AppUtils.applyFont(this, retiredPersonalLabel, 0);

		TextView vendorsLabel = (TextView) findViewById(R.id.lblVendors);
		AppUtils.applyFont(this, vendorsLabel, 0);

		// Each topic's preference key is a string resource, the same key onClick writes when that
		// topic is toggled.
		recruitmentSelected = AppUtils.getPrefBoolean(SubscriptionActivity.this, getResources().getString(R.string.recruitment));

		recruitmentButton = (ImageButton) findViewById(R.id.btnRecruitment);
		if (recruitmentSelected) {
			recruitmentButton.setImageResource(R.drawable.on);
		} else {
			recruitmentButton.setImageResource(R.drawable.off);
		}

		inServiceSelected = AppUtils.getPrefBoolean(SubscriptionActivity.this,
				getResources().getString(R.string.inservice));

		inServiceButton = (ImageButton) findViewById(R.id.btnInService);
		if (inServiceSelected) {
			inServiceButton.setImageResource(R.drawable.on);
		} else {
			inServiceButton.setImageResource(R.drawable.off);
		}

		retiredSelected = AppUtils.getPrefBoolean(SubscriptionActivity.this,
				getResources().getString(R.string.retired_personnel));

		retiredButton = (ImageButton) findViewById(R.id.btnRetiredPers);
		if (retiredSelected) {
			retiredButton.setImageResource(R.drawable.on);
		} else {
			retiredButton.setImageResource(R.drawable.off);
		}

		vendorsSelected = AppUtils.getPrefBoolean(SubscriptionActivity.this,
				getResources().getString(R.string.vendors));

		vendorsButton = (ImageButton) findViewById(R.id.btnVendors);
		if (vendorsSelected) {
			vendorsButton.setImageResource(R.drawable.on);
		} else {
			vendorsButton.setImageResource(R.drawable.off);
		}

		// Label rule, repeated after every toggle: Submit when opened from home, Next when any
		// topic is on, Skip otherwise.
		if (isFromHome) {
			skipButton.setText(getString(R.string.submit));
		} else if (hasAnySelection()) {
			skipButton.setText(getString(R.string.next));
		} else {
			skipButton.setText(getString(R.string.skip));
		}

		skipButton.setOnClickListener(this);
		recruitmentButton.setOnClickListener(this);
		inServiceButton.setOnClickListener(this);
		retiredButton.setOnClickListener(this);
		vendorsButton.setOnClickListener(this);

		MyApplication.registerActivity(this);
	}

	/**
	 * True when at least one of the four topics is on.
	 */
	public final boolean hasAnySelection() {
		return inServiceSelected || recruitmentSelected || retiredSelected
				|| vendorsSelected;
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		// prefKey and prefValue are set only by the four toggle cases and written once after the
		// switch.
		String prefKey = "";
		boolean prefValue = false;

		switch (viewId) {

		case R.id.btnSkip:
			// From home or with any topic on, the token is registered and navigation waits for
			// registerCallback. With nothing on and not from home, the user goes straight to
			// LinkToAccountActivity and no request is made.
			if (isFromHome || hasAnySelection()) {
				ensureTokenRegistered();
			} else {
				Intent intent = new Intent(SubscriptionActivity.this,
						LinkToAccountActivity.class);
				startActivity(intent);
				SubscriptionActivity.this.finish();
			}
			// subscription_pref is set to true on both paths, before any registration result is
			// known.
			AppUtils.putPrefBoolean(SubscriptionActivity.this, getResources()
					.getString(R.string.subscription_pref), true);
			// Returning here skips the shared preference write after the switch, which has no key
			// for this button.
			return;

		case R.id.btnRecruitment:
			recruitmentSelected = !recruitmentSelected;
			if (recruitmentSelected) {
				recruitmentButton.setImageResource(R.drawable.on);
			} else {
				recruitmentButton.setImageResource(R.drawable.off);
			}
			if (isFromHome) {
				skipButton.setText(getString(R.string.submit));
			} else if (hasAnySelection()) {
				skipButton.setText(getString(R.string.next));
			} else {
				skipButton.setText(getString(R.string.skip));
			}
			prefKey = getResources().getString(R.string.recruitment);
			prefValue = recruitmentSelected;
			break;

		case R.id.btnInService:
			inServiceSelected = !inServiceSelected;
			if (inServiceSelected) {
				inServiceButton.setImageResource(R.drawable.on);
			} else {
				inServiceButton.setImageResource(R.drawable.off);
			}
			if (isFromHome) {
				skipButton.setText(getString(R.string.submit));
			} else if (hasAnySelection()) {
				skipButton.setText(getString(R.string.next));
			} else {
				skipButton.setText(getString(R.string.skip));
			}
			prefKey = getResources().getString(R.string.inservice);
			prefValue = inServiceSelected;
			break;

		case R.id.btnRetiredPers:
			retiredSelected = !retiredSelected;
			if (retiredSelected) {
				retiredButton.setImageResource(R.drawable.on);
			} else {
				retiredButton.setImageResource(R.drawable.off);
			}
			if (isFromHome) {
				skipButton.setText(getString(R.string.submit));
			} else if (hasAnySelection()) {
				skipButton.setText(getString(R.string.next));
			} else {
				skipButton.setText(getString(R.string.skip));
			}
			prefKey = getResources().getString(R.string.retired_personnel);
			prefValue = retiredSelected;
			break;

		case R.id.btnVendors:
			vendorsSelected = !vendorsSelected;
			if (vendorsSelected) {
				vendorsButton.setImageResource(R.drawable.on);
			} else {
				vendorsButton.setImageResource(R.drawable.off);
			}
			if (isFromHome) {
				skipButton.setText(getString(R.string.submit));
			} else if (hasAnySelection()) {
				skipButton.setText(getString(R.string.next));
			} else {
				skipButton.setText(getString(R.string.skip));
			}
			prefKey = getResources().getString(R.string.vendors);
			prefValue = vendorsSelected;
			break;

		default:
			// Other views return early for the same reason, so the write below runs only for the
			// four toggle buttons.
			return;
		}

		// Persists the toggled topic at once, whether or not registration is later attempted.
		AppUtils.putPrefBoolean(SubscriptionActivity.this, prefKey, prefValue);

	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items of its own; the result comes from the superclass.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The up button, enabled only when the screen was opened from home, closes the screen.
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
