/*
 * Builds a search form for retired officers (first name, last name, personnel number, last rank,
 * and commission and retirement dates) and passes the entered values as intent extras to
 * RetiredNavalOfficerListActivity. onCreate binds and styles the views and attaches the rank
 * adapter to the shared rankList. When online, it also requests ranks through navpayApi, and
 * rankCallback fills rankList with a blank entry followed by the ranks sorted by name. The
 * activity is the click listener for both date fields and both buttons, routing them through one
 * switch in onClick, while spinner selection is handed to RetiredNavalOfficeSpinnerListener, which
 * is given this activity.
 */
package com.rensavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.Collections;

import app.adapter.DropDownItemAdapter;
import app.dialogs.AppUtils;
import app.dialogs.DateUtils;
import app.dialogs.DateUtils.DatePickerFragment;
import app.listeners.ItemNameComparator;
import app.listeners.RetiredNavalOfficeSpinnerListener;
import app.listeners.RetiredNavlOfficeDrawerToggle;
import com.rensavo.pojo.LastRankResponse;
import network.NetworkUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RetiredNavlOfficeActivity extends MenuDrawerActivity implements View.OnClickListener {

	/**
	 * Index the reset button restores on the spinner. Once ranks load, position 0 holds the blank
	 * placeholder item that rankCallback inserts first.
	 */
	private static final int DEFAULT_POSITION = 0;

	public Toolbar toolbar;

	public TextView searchDirectoryLabel, searchButton, resetButton,
			commissionDateLabel, commissionDateView, retirementDateLabel,
			retirementDateView,emptyRecordView,firstNameLabel,lastNameLabel,lastRankLabel,personnelNoLabel;

	public EditText firstNameInput, lastNameInput, personnelNoInput;

	public DropDownItemAdapter rankAdapter;

	public Spinner lastRankSpinner;


	/**
	 * Sent as the Rankid extra on search. Nothing in this class assigns it, so it carries whatever
	 * value outside code has written to this public field, or null if nothing has.
	 */
	public String rankId;

	/**
	 * Backing list handed to rankAdapter in onCreate. rankCallback fills it in place and notifies
	 * the adapter, so the adapter must keep reading this same list instance.
	 */
	public final ArrayList<LastRankResponse.RankItem> rankList = new ArrayList<LastRankResponse.RankItem>();


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Clears every text input and both date fields, then selects spinner position 0 rather
		// than touching rankId directly.
		case R.id.btnReset:
			personnelNoInput.setText("");
			firstNameInput.setText("");
			lastNameInput.setText("");
			commissionDateView.setText("");
			retirementDateView.setText("");
			lastRankSpinner.setSelection(DEFAULT_POSITION);
			break;
		case R.id.btnSearch:
			// A blank or whitespace-only date field is sent as an empty string. Only a filled
			// field goes through DateUtils.reformatDate, which receives the dd/MM/yyyy text the
			// picker wrote.
			String commissionDate =  "";
			if(commissionDateView.getText().toString().trim().length() > 0){
				commissionDate = DateUtils.reformatDate(RetiredNavlOfficeActivity.this, commissionDateView.getText().toString());
			}
			
			String retirementDate =  "";
			if(retirementDateView.getText().toString().trim().length() > 0){
				retirementDate = DateUtils.reformatDate(RetiredNavlOfficeActivity.this,retirementDateView.getText().toString());
			}
			
			// Text inputs are trimmed before sending, so a personnel number typed as " 123 "
			// arrives as "123".
			final Intent intent = new Intent(RetiredNavlOfficeActivity.this,
					RetiredNavalOfficerListActivity.class);
			intent.putExtra("Rankid", rankId);
			intent.putExtra("Personalno", personnelNoInput.getText()
					.toString().trim());
			intent.putExtra("Firstname", firstNameInput.getText().toString().trim());
			intent.putExtra("Lastname", lastNameInput.getText().toString().trim());
			
			intent.putExtra("Dateofcommission",commissionDate);
			intent.putExtra("DateofRetirement",retirementDate);
			
			startActivity(intent);
			break;
		case R.id.txtCommisionDate:
			// Each tap creates a new picker that writes the chosen date into the bound field in
			// dd/MM/yyyy form; the search branch later reads that text back.
			final DatePickerFragment commissionDatePicker = new DatePickerFragment();
			commissionDatePicker.setDateFormat("dd/MM/yyyy");
			commissionDatePicker.bindTextView(commissionDateView, "");
			commissionDatePicker
					.show(getSupportFragmentManager(), "DatePicker");
			break;
			
		case R.id.txtRetirementDate:
			final DatePickerFragment retirementDatePicker = new DatePickerFragment();
			retirementDatePicker.setDateFormat("dd/MM/yyyy");
			retirementDatePicker.bindTextView(retirementDateView, "");
			retirementDatePicker
					.show(getSupportFragmentManager(), "DatePicker");
			break;
		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Passing 0 for both animations suppresses the transition into this screen.
		overridePendingTransition(0, 0);
		setContentView(R.layout.layout_retired_naval_officer);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setTitle(getResources().getString(R.string.retired_naval_officer));
		}

		// drawerLayout and menuListView are not declared here; they are inherited from
		// MenuDrawerActivity and are set before populateMenuList runs below.
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		menuListView = (ListView) findViewById(R.id.lstMenuList);

		searchDirectoryLabel = (TextView) findViewById(R.id.lblSearchDirectory);
		AppUtils.applyFont(this, searchDirectoryLabel, 1);
		
		lastRankLabel = (TextView) findViewById(R.id.lbl_last_rank);
		AppUtils.applyFont(this, lastRankLabel, 0);
		
		personnelNoLabel = (TextView) findViewById(R.id.lbl_personnel_no);
		AppUtils.applyFont(this, personnelNoLabel, 0);
		
		firstNameLabel = (TextView) findViewById(R.id.lbl_first_name);
		AppUtils.applyFont(this, firstNameLabel, 0);
		
		lastNameLabel = (TextView) findViewById(R.id.lbl_lastname);
		AppUtils.applyFont(this, lastNameLabel, 0);

		commissionDateLabel = (TextView) findViewById(R.id.lbl_date_commision);
		AppUtils.applyFont(this, commissionDateLabel, 0);

		commissionDateView = (TextView) findViewById(R.id.txtCommisionDate);
		AppUtils.applyFont(this, commissionDateView, 0);
		
		retirementDateLabel = (TextView) findViewById(R.id.lbl_date_retirment);
		AppUtils.applyFont(this, retirementDateLabel, 0);

		retirementDateView = (TextView) findViewById(R.id.txtRetirementDate);
		AppUtils.applyFont(this, retirementDateView, 0);
	
		emptyRecordView = (TextView) findViewById(R.id.txtEmptyREcord);
		AppUtils.applyFont(this, emptyRecordView, 0);
		
		firstNameInput = (EditText) findViewById(R.id.edtFirstName);
		AppUtils.applyFont(this, firstNameInput, 0);
		
		lastNameInput = (EditText) findViewById(R.id.edtLastName);
		AppUtils.applyFont(this, lastNameInput, 0);
		
		personnelNoInput = (EditText) findViewById(R.id.edtPersonelNo);
		AppUtils.applyFont(this, personnelNoInput, 0);

		lastRankSpinner = (Spinner) findViewById(R.id.spn_last_rank);
		
		// The adapter is attached while rankList is still empty, so the spinner shows ranks only
		// after rankCallback fills the list.
		rankAdapter = new DropDownItemAdapter(RetiredNavlOfficeActivity.this, rankList);
		rankAdapter.setDropDownViewResource(R.layout.spinner_dropdown_view);
		lastRankSpinner.setAdapter(rankAdapter);

		searchButton = (TextView) findViewById(R.id.btnSearch);
		AppUtils.applyFont(this, searchButton, 1);

		resetButton = (TextView) findViewById(R.id.btnReset);
		AppUtils.applyFont(this, resetButton, 1);

		// Offline, no rank request is made and the spinner stays empty for the life of this
		// activity.
		if (NetworkUtils.isNetworkAvailable(RetiredNavlOfficeActivity.this)) {
			AppUtils.showView(findViewById(R.id.progress));
			// rankCallback is an instance field, so it is already initialized by the time onCreate
			// runs.
			final MyApplication applicationContext = (MyApplication) getApplicationContext();
			applicationContext.navpayApi.getLastRank(MyApplication.authToken,
					"en", rankCallback);

		} else {
			AppUtils.showNoInternetDialog(RetiredNavlOfficeActivity.this);
		}

		final RetiredNavlOfficeDrawerToggle drawerToggle = new RetiredNavlOfficeDrawerToggle(RetiredNavlOfficeActivity.this,
				this, drawerLayout, toolbar);
		drawerLayout.addDrawerListener(drawerToggle);
		populateMenuList(this);

		commissionDateView.setOnClickListener(this);
		retirementDateView.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		lastRankSpinner.setOnItemSelectedListener(new RetiredNavalOfficeSpinnerListener(
				RetiredNavlOfficeActivity.this));
		
		AppUtils.setBoldToolbarTitle(RetiredNavlOfficeActivity.this, toolbar);

		MyApplication.registerActivity(this);
	}


	/**
	 * Handles the rank list request. On failure, a null body or a result flag of zero or less,
	 * rankList is left as it was and only the progress view is hidden.
	 */
	public final Callback<LastRankResponse> rankCallback = new Callback<LastRankResponse>() {
		@Override
		public void failure(RetrofitError retrofitError) {
			AppUtils.hideView(findViewById(R.id.progress));
			// The snackbar is anchored on the progress view that was just hidden.
			AppUtils.showSnackbar(RetiredNavlOfficeActivity.this, findViewById(R.id.progress),getResources().getString(R.string.server_not_responding));
		}

		@Override
		public void success(LastRankResponse rankResponse, Response response) {
			AppUtils.hideView(findViewById(R.id.progress));

			if (rankResponse != null) {
				if (rankResponse.getResultflag() > 0) {
					// Ranks are copied into a local list and sorted there with ItemNameComparator,
					// so the list object from the response is not reordered.
					ArrayList<LastRankResponse.RankItem> cloneLastRankItem = new ArrayList<LastRankResponse.RankItem>(); 
							              
					cloneLastRankItem.addAll(rankResponse.getLastrank());
		              // Sorting
		              Collections.sort(cloneLastRankItem, new ItemNameComparator());
		              
		              // The placeholder, with its id cleared and name reset, is added before the
		              // sorted ranks so it sits at position 0. For three ranks the list becomes
		              // the placeholder plus three, size four.
		              LastRankResponse.RankItem defaultRankItem = new LastRankResponse().new RankItem();
		              defaultRankItem.clearId();
		              defaultRankItem.resetName();
		              rankList.add(defaultRankItem);
		              
					rankList.addAll(cloneLastRankItem);
					// notifyDataSetChanged makes the spinner redraw from the refilled list.
					rankAdapter.notifyDataSetChanged();
					cloneLastRankItem.clear();
				}
			}
		}
	};

}
