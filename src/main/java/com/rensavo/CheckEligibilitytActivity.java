/*
 * Collects a date of birth, a gender, and up to two qualifications, each with a stream, then opens
 * EligibilityActivity with these values as extras. Each spinner gets a listener that is handed
 * this activity. A QualificationsFetchTask is posted to run one second after creation.
 * fetchQualifications shows the progress bar and requests qualifications for an id through
 * MyApplication.joinApi with a HigherQualificationCallback. The qualification and stream strings
 * are public fields that this class never assigns; their values at the moment of the check are
 * sent.
 */
package com.rensavo;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dialogs.AppUtils;
import app.dialogs.DateUtils;
import app.listeners.CheckEligibilityDrawerToggle;
import app.listeners.SecondStreamSelectedListener;
import app.listeners.FirstStreamSelectedListener;
import app.listeners.QualificationSelectedListener;
import app.listeners.QualificationsFetchTask;
import app.listeners.SecondQualificationSelectedListener;
import network.NetworkUtils;

import java.util.Arrays;

public class CheckEligibilitytActivity extends MenuDrawerActivity implements View.OnClickListener {

    public Toolbar toolbar;
    public TextView dobView, checkButton;
    public Spinner genderSpinner, qualification1Spinner, qualification2Spinner, steam1Spinner, steam2Spinner;
    public ProgressBar progressBar;
    /**
     * Passed to AppUtils.applyFont as the style argument; 0 equals Typeface.NORMAL, while the
     * button uses Typeface.BOLD.
     */
    public static final int DEFAULT_FLAG = 0;

    /**
     * Each starts as an empty string, so an empty string is sent for any value that nothing else
     * has set by the time the check runs.
     */
    public String qualification1 = "", steam1 = "", qualification2 = "", steam2 = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.check_eligibility);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.check_eligibility));
        }

        progressBar = (ProgressBar) findViewById(R.id.progress);

        dobView = (TextView) findViewById(R.id.txtDob);
        AppUtils.applyFont(this, dobView, DEFAULT_FLAG);

        genderSpinner = (Spinner) findViewById(R.id.spnGender);
        // Position 0 of every spinner counts as no choice, because the check rejects any position
        // <= 0. Gender is sent as its position in text form, so position 2 sends "2".
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text_view, R.id.txtListingText, Arrays.asList(getResources().getStringArray(R.array.gender)));
        genderSpinner.setAdapter(genderAdapter);

        qualification1Spinner = (Spinner) findViewById(R.id.spnQualification1);
        qualification2Spinner = (Spinner) findViewById(R.id.spnQualification2);

        steam1Spinner = (Spinner) findViewById(R.id.spnSteam1);
        steam2Spinner = (Spinner) findViewById(R.id.spnSteam2);

        checkButton = (TextView) findViewById(R.id.btnCheckEligibility);
        AppUtils.applyFont(this, checkButton, Typeface.BOLD);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuListView = (ListView) findViewById(R.id.lstMenuList);
        CheckEligibilityDrawerToggle actionBarDrawerToggle = new CheckEligibilityDrawerToggle(this, this, drawerLayout, toolbar);

        qualification1Spinner.setOnItemSelectedListener(new QualificationSelectedListener(this));
        qualification2Spinner.setOnItemSelectedListener(new SecondQualificationSelectedListener(this));

        steam1Spinner.setOnItemSelectedListener(new FirstStreamSelectedListener(this));
        steam2Spinner.setOnItemSelectedListener(new SecondStreamSelectedListener(this));

        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        checkButton.setOnClickListener(this);
        dobView.setOnClickListener(this);

        populateMenuList(this);

        // new Handler() binds to the looper of the calling thread, so the task runs on the main
        // thread one second after onCreate.
        new Handler().postDelayed(new QualificationsFetchTask(this), 1000);

        //Apply bold toolbar title
        AppUtils.setBoldToolbarTitle(this, toolbar);
        MyApplication.registerActivity(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.txtDob:

                DateUtils.DatePickerFragment dateFragment = new DateUtils.DatePickerFragment();
                dateFragment.setDateFormat("dd/MM/yyyy");
                dateFragment.bindTextView(this.dobView, "");
                dateFragment.maxDateToday = true;
                // When the fragment has no dialog yet, setMaxDate is skipped; maxDateToday is set
                // in either case.
                DatePickerDialog datePickerDialog = dateFragment.datePickerDialog;
                if (datePickerDialog != null) {
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                }
                dateFragment.show(getSupportFragmentManager(), "DatePicker");
                break;

            case R.id.btnCheckEligibility:

                // 0 means no error. Each failing check stores a string resource id, which is never
                // 0, and the else-if chain keeps only the first failure.
                int errorMessage = 0;

                // Checks run in this order: date, gender, first qualification, first stream,
                // second qualification, second stream. The stream and second-qualification
                // spinners are required only while VISIBLE, so a hidden spinner never blocks the
                // check.
                if ((dobView.getText().toString().trim().length() <= 0)) errorMessage = R.string.enter_dob;
                else if (genderSpinner.getSelectedItemPosition() <= 0) errorMessage = R.string.select_gender;
                else if (qualification1Spinner.getSelectedItemPosition() <= 0) errorMessage = R.string.select_higher_education;
                else if ((steam1Spinner.getVisibility() == View.VISIBLE) && (steam1Spinner.getSelectedItemPosition() <= 0)) errorMessage = R.string.select_higher_education_steam;
                else if ((qualification2Spinner.getVisibility() == View.VISIBLE) && (qualification2Spinner.getSelectedItemPosition() <= 0)) errorMessage = R.string.select_second_higher_education;
                else if ((steam2Spinner.getVisibility() == View.VISIBLE) && (steam2Spinner.getSelectedItemPosition() <= 0)) errorMessage = R.string.select_second_higher_education_steam;

                if (errorMessage > 0){

                    AppUtils.showSnackbar(this, dobView, getString(errorMessage));
                }
                else if(progressBar.getVisibility() != View.VISIBLE){

                    // Gender goes as its spinner position; the four qualification and stream
                    // strings go exactly as they stand in the fields.
                    startActivity(new Intent(this, EligibilityActivity.class).putExtra("dob", dobView.getText().toString().trim()).putExtra("gender", "" + genderSpinner.getSelectedItemPosition()).putExtra("qualification1", qualification1).putExtra("steam1", steam1).putExtra("qualification2", qualification2).putExtra("steam2", steam2));
                }

                break;
        }
    }

    /**
     * Fetch Qualifications from server by Id
     */

    public static void fetchQualifications(CheckEligibilitytActivity activity, String id) {

        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Shown only when the request is sent, so the callback hides it again. While it stays
            // visible, it blocks the eligibility button in onClick.
            AppUtils.showView(activity.progressBar);

            // The cast requires the application class to be MyApplication, which holds the joinApi
            // client and the static authToken.
            MyApplication myApplication = (MyApplication) activity.getApplicationContext();
            myApplication.joinApi.fetchQualificationsByID(MyApplication.authToken, id, new HigherQualificationCallback(activity));
        }
        else {

            // Offline, the progress bar is never shown, so this path leaves the eligibility button
            // usable.
            AppUtils.showNoInternetDialog(activity);
        }
    }
}
