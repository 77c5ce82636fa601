/*
 * Lets the user switch on account linking and go on to a login screen, or skip. Once a linked
 * number is stored in preferences, the screen offers logout and the pay slip instead. onCreate
 * stops right after setting the layout when AppUtils.isAppSecure fails; otherwise it binds views,
 * fonts and click listeners. isFromHome, taken from the intent, decides whether the toolbar shows
 * up navigation and which side the title margin goes on. onResume loads the stored number into
 * linkedPno and sets the texts and switch visibility; onClick then uses linkedPno and switchOn to
 * choose where to go. A number counts as linked when it is non-null, non-blank and not "0".
 */
package com.rensavo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.dialogs.AppUtils;
import app.dialogs.DismissOnCancelListener;
import app.dialogs.DismissOnClickListener;
import app.dialogs.LogoutClickListener;

public class LinkToAccountActivity extends AppCompatActivity implements View.OnClickListener {

	public Toolbar toolbar;
	public TextView actionButtonText, titleLabel, navpanLabel, penOfficeLabel,
			 linkText, navpayLabel;
	public Typeface navpayTypeface;
	public boolean isFromHome;
	public ImageButton switchButton;
	/**
	 * Starts false and is flipped only by the switch button. Being a field, it keeps its value
	 * across onResume calls.
	 */
	public boolean switchOn = false;
	public ProgressBar progressBar;
	/**
	 * Refreshed from preferences on every onResume, and null until the first one runs.
	 */
	public String linkedPno;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_linkto_account);
		// Returning here leaves every view field null and attaches no listeners; onResume relies
		// on this through its switchButton check.
		if (!AppUtils.isAppSecure(this)) {
			return;
		}
		toolbar = findViewById(R.id.toolbar);

		// Either branch ends with the extra's value, and it is false when the intent or the extra
		// is missing.
		if (getIntent() != null && getIntent().hasExtra("isFromHome") && getIntent().getBooleanExtra("isFromHome", false)) {
			isFromHome = getIntent().getBooleanExtra("isFromHome", false);
		} else {
			isFromHome = false;
		}
		titleLabel = findViewById(R.id.lblLinkTitle);
		progressBar = findViewById(R.id.mProgressBar);
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			// Up navigation, the home button and the title are shown only when the screen was
			// opened from home.
			getSupportActionBar().setDisplayHomeAsUpEnabled(isFromHome);
			getSupportActionBar().setHomeButtonEnabled(isFromHome);
			getSupportActionBar().setDisplayShowTitleEnabled(isFromHome);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			// The title label gets a left margin when there is no up arrow and a right margin when
			// there is one.
			if (!isFromHome) {
				layoutParams.setMargins(
						getResources().getDimensionPixelOffset(
								R.dimen.actionbar_padding_left), 0, 0, 0);
			} else {
				layoutParams.setMargins(0, 0, getResources()
						.getDimensionPixelOffset(R.dimen.actionbar_padding_right),
						0);
			}
			titleLabel.setLayoutParams(layoutParams);
		}

		navpayTypeface = Typeface.createFromAsset(getAssets(),
				"navpay_font.ttf");

		actionButtonText = findViewById(R.id.btnSkip);
		AppUtils.applyFont(this, actionButtonText, Typeface.BOLD);

		navpanLabel = findViewById(R.id.lblnavpan);
		navpanLabel.setTypeface(navpayTypeface);
		penOfficeLabel = findViewById(R.id.lblnav_pen_office);
		AppUtils.applyFont(this, penOfficeLabel, Typeface.NORMAL);
		penOfficeLabel.setTypeface(navpayTypeface);

		linkText = findViewById(R.id.txtLinkText);
		AppUtils.applyFont(this, linkText, Typeface.NORMAL);

		navpayLabel = findViewById(R.id.lbl_navpay);
		AppUtils.applyFont(this, navpayLabel, Typeface.NORMAL);

		switchButton = findViewById(R.id.btnSwitch);

		actionButtonText.setOnClickListener(this);
		switchButton.setOnClickListener(this);
		navpayLabel.setOnClickListener(this);
		AppUtils.applyFont(this, titleLabel, Typeface.BOLD);
		MyApplication.registerActivity(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public final void onResume() {
		super.onResume();
		// Stopped at the integrity check, onCreate found no views: the layout stays as it is.
		if (switchButton == null) {
			return;
		}
		// Read on each resume, so a link or logout done on another screen shows up when the user
		// returns.
		linkedPno = AppUtils.getPrefString(this, getResources().getString(R.string.link_to_account_pref));

		// Linked state: the switch is hidden, the action button becomes logout and the label
		// points to the pay slip.
		if (linkedPno != null
				&& linkedPno.trim().length() > 0 && !linkedPno.equalsIgnoreCase("0")) {
			switchButton.setImageResource(R.drawable.on);
			switchButton.setVisibility(View.GONE);
			actionButtonText.setText(getResources().getString(R.string.Logout));
			navpayLabel.setText(getResources().getString(
					R.string.salery_slip_small));
			linkText.setText(getResources().getString(R.string.already_login));
		}
		else {
			 // Unlinked state: the switch image and the button text follow switchOn, reading
			 // submit when on and skip when off.
			 if (isFromHome) {
					actionButtonText.setText(getString(R.string.skip));
					if (switchOn) {
						switchButton.setImageResource(R.drawable.on);
						actionButtonText.setText(getString(R.string.submit));
					} else {
						switchButton.setImageResource(R.drawable.off);
						actionButtonText.setText(getString(R.string.skip));
					}
				} else {
					if (switchOn) {
						switchButton.setImageResource(R.drawable.on);
						actionButtonText.setText(getString(R.string.submit));
					} else {
						switchButton.setImageResource(R.drawable.off);
						actionButtonText.setText(getString(R.string.skip));
					}
					navpayLabel.setText(getResources().getString(
							R.string.navpan_small));
					linkText.setText(getResources().getString(
							R.string.already_login));
				}
			 
			
			// Applies to both origins: the label text is restored, the switch is shown again and
			// the link explanation is displayed.
			navpayLabel.setText(getResources().getString(R.string.navpan_small));
			switchButton.setVisibility(View.VISIBLE);
			linkText.setText(getResources().getString(R.string.link_account_text));
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// The up arrow, which is shown only when opened from home, just closes this screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnSkip:
			// When linked, the button asks for logout confirmation. The positive button carries
			// "no" and only dismisses, while the negative button carries "yes" and runs
			// LogoutClickListener with the progress bar.
			if (linkedPno != null
					&& linkedPno.trim().length() > 0 && !linkedPno.equalsIgnoreCase("0")) {
				String message = getResources().getString(R.string.logout_confirm);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
				alertDialogBuilder.setTitle(getResources().getString(R.string.alert));
				alertDialogBuilder.setMessage(message);
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton(getResources().getString(android.R.string.no), new DismissOnClickListener());
				alertDialogBuilder.setNegativeButton(getResources().getString(android.R.string.yes), new LogoutClickListener(this,progressBar));
				alertDialogBuilder.setOnCancelListener(new DismissOnCancelListener());
				alertDialogBuilder.show();
			} else {
				// Not linked: with the switch on, the login screen opens and this one stays in the
				// back stack. With the switch off, HomeActivity is started only when the screen
				// was not opened from home, and this screen finishes either way.
				if (switchOn) {
					intent = new Intent(LinkToAccountActivity.this,
							LinkToAccountLoginActivity.class);
					startActivity(intent);
				} else {
					if (!isFromHome) {
						intent = new Intent(LinkToAccountActivity.this,
								HomeActivity.class);
						startActivity(intent);
					}
					finish();
				}
			}
			break;
		case R.id.btnSwitch:
			// The toggle relabels the action button: submit when opened from home, next otherwise,
			// and skip when off.
			switchOn = !switchOn;
			if (isFromHome) {
				if (switchOn) {
					switchButton.setImageResource(R.drawable.on);
					actionButtonText.setText(getString(R.string.submit));
				} else {
					switchButton.setImageResource(R.drawable.off);
					actionButtonText.setText(getString(R.string.skip));
				}
			} else {
				if (switchOn) {
					switchButton.setImageResource(R.drawable.on);
					actionButtonText.setText(getString(R.string.next));
				} else {
					switchButton.setImageResource(R.drawable.off);
					actionButtonText.setText(getString(R.string.skip));
				}
			}
			// With a linked number, the toggle also opens PaySlipActivity, passing the number
			// under "pno".
			if (linkedPno != null
					&& linkedPno.trim().length() > 0 && !linkedPno.equalsIgnoreCase("0")) {
				intent = new Intent(LinkToAccountActivity.this,
						PaySlipActivity.class).putExtra("pno",linkedPno);
				startActivity(intent);
			}
			break;
		case R.id.lbl_navpay:
			// The label opens the pay slip only when an account is linked; otherwise the tap does
			// nothing.
			if (linkedPno != null
					&& linkedPno.trim().length() > 0 && !linkedPno.equalsIgnoreCase("0")) {
				intent = new Intent(LinkToAccountActivity.this,
						PaySlipActivity.class).putExtra("pno",linkedPno);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
