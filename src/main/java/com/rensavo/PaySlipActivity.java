/*
 * Shows a salary slip for the month before today and lets the user pick another month through a
 * picker attached to the filter row. onCreate finds every view and stores it in fields, works out
 * the default month, decrypts the "pno" intent extra and passes it with the month to loadPaySlip.
 * loadPaySlip sends one request, and its callback fills the credit and debit lists, their totals
 * and the bank details, or shows the empty-record text. The view fields must be assigned before
 * loadPaySlip runs, because the callback writes to them directly.
 */
package com.rensavo;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.dialogs.AesCipher;
import app.dialogs.AppUtils;
import app.dialogs.Logger;
import app.dialogs.SnackbarHomeClickListener;
import app.listeners.MonthYearPickerClickListener;

import com.google.android.material.snackbar.Snackbar;
import com.rensavo.pojo.PaySlipResponse;

import network.NetworkUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("deprecation")
public class PaySlipActivity extends AppCompatActivity {
    /**
     * Assigned once in onCreate and read later by the request callback, which changes their text
     * and visibility.
     */
    public TextView monthText,yearText, creditLabel, bankNameText,accountNoText,remittedAmountText,emptyRecordText;
    public LinearLayout creditContainer, debitContainer,filterLayout;
    public ScrollView scrollView;
    /**
     * Holds the month shown in the filter row; onCreate sets it one month back, and it also gives
     * the year and month sent with the request.
     */
    public Calendar calendar;
    public Toolbar toolbar;

    //Load response to get payslip data!
    public final void loadPaySlip(String mPno, String mBatchNo)
    {
        // Without a network no request is made and the progress view is never shown; a dialog
        // appears instead.
        if(NetworkUtils.isNetworkAvailable(PaySlipActivity.this))
        {
            // The progress view shown here is hidden again on every path through success and
            // failure, including a null response.
            AppUtils.showView(findViewById(R.id.progress));
            ((MyApplication) getApplicationContext()).navpayApi.getSalerySlip(MyApplication.authToken,mPno, mBatchNo, NetworkUtils.getRequestKey(), new Callback<PaySlipResponse>() {
                @Override
                public void success(PaySlipResponse paySlipResponse, Response response) {
                    // A null body skips every branch below, so only the progress view is hidden
                    // and the screen stays as it was.
                    if(paySlipResponse!= null)
                    {
                        // Result flag 2 shows the session_expire message with an OK action, hides
                        // the slip, clears the static auth token and removes two stored
                        // preferences, so later requests in this process go out with a null token.
                        if(paySlipResponse.getResultflag()==2)
                        {
                            Snackbar snackbar = Snackbar.make(creditLabel, getResources().getString(R.string.session_expire), Snackbar.LENGTH_INDEFINITE);
                            snackbar.setAction("OK", new SnackbarHomeClickListener(snackbar,PaySlipActivity.this));
                            TextView snackbarText = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                            AppUtils.applyFont(getBaseContext(), snackbarText, 1);
                            snackbar.setActionTextColor(Color.WHITE);
                            snackbar.show();
                            emptyRecordText.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                            MyApplication.authToken = null;
                            AppUtils.removePreference(PaySlipActivity.this, getResources().getString(R.string.link_to_account_pref));
                            AppUtils.removePreference(PaySlipActivity.this, "mAuthToken");
                        }
                        else if(paySlipResponse.getResultflag()==1)
                        {
                            // Result flag 1 is the only path that makes the slip scroll view
                            // visible.
                            emptyRecordText.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            // The title is the fixed prefix followed by the formatted month, for
                            // example "Mar, " and the last two digits of the year when the server
                            // date is in yyyy/MM form with month 03.
                            StringBuilder stringBuilder = new StringBuilder("SALARY FOR  ");
                            String mDate = paySlipResponse.getDate();
                            DateFormat inputFormat = new SimpleDateFormat("yyyy/MM", getResources().getConfiguration().locale);
                            DateFormat outputFormat = new SimpleDateFormat("MMM, yy", getResources().getConfiguration().locale);
                            String mFormattedDate;
                            try {
                                // Both formats use the current configuration locale, so the short
                                // month name follows the device language.
                                mFormattedDate = outputFormat.format(inputFormat.parse(mDate));
                            } catch (Exception e) {
                                Logger.log(PaySlipActivity.this.getClass().getSimpleName().concat(" convertDateofficer"), e.toString());
                                // If the date cannot be parsed, the title is the prefix alone.
                                mFormattedDate = "";
                            }
                            stringBuilder.append(mFormattedDate);
                            getSupportActionBar().setTitle(stringBuilder.toString());
                            // Credit and debit rows are drawn only when at least one bank entry
                            // exists; with none, the empty-record text replaces the whole slip
                            // even if credit or debit items came back.
                            if(paySlipResponse.getBankData()!= null && paySlipResponse.getBankData().size()>0 )
                            {
                                // Running int sums of the item amounts, shown in each list's total
                                // row.
                                int mCreditTotal = 0, mDebitTotal = 0;
                                List<PaySlipResponse.CreditItem> mCreditList = paySlipResponse.getCreditData();
                                if(mCreditList!= null && mCreditList.size()>0) {
                                    // A container is cleared only when its new list has items, so
                                    // an empty or null list leaves the rows already in it.
                                    creditContainer.removeAllViews();
                                    for (int i = 0; i < mCreditList.size(); i++) {
                                        PaySlipResponse.CreditItem mobj = mCreditList.get(i);
                                        // Each row is inflated from payslip_row with no parent and
                                        // added to the container, so the layout's own params are
                                        // not applied against the container.
                                        View v= LayoutInflater.from(PaySlipActivity.this).inflate(R.layout.payslip_row,null,false);

                                        TextView description= (TextView)v.findViewById(R.id.txt_Description);
                                        AppUtils.applyFont(PaySlipActivity.this,description,0);
                                        TextView txt_amount= (TextView)v.findViewById(R.id.txt_amount);
                                        AppUtils.applyFont(PaySlipActivity.this,txt_amount,0);
                                        description.setText(mobj.getDescription());
                                        // The amount is appended to an empty string so the integer
                                        // is shown as text instead of being taken as a resource
                                        // id.
                                        txt_amount.setText(mobj.getAmount()+"");
                                        creditContainer.addView(v);
                                        // For item amounts 500 and 250 the total row reads 750.
                                        mCreditTotal = mCreditTotal + mobj.getAmount();
                                    }
                                    // After the items, one more payslip_row is added as the total
                                    // row, with a different font argument and the label aligned
                                    // right.
                                    View v= LayoutInflater.from(PaySlipActivity.this).inflate(R.layout.payslip_row,null,false);
                                    TextView description= (TextView)v.findViewById(R.id.txt_Description);
                                    AppUtils.applyFont(PaySlipActivity.this,description,1);
                                    TextView txt_amount= (TextView)v.findViewById(R.id.txt_amount);
                                    AppUtils.applyFont(PaySlipActivity.this,txt_amount,1);
                                    description.setText(getResources().getString(R.string.total_credit));
                                    description.setGravity(Gravity.RIGHT);
                                    txt_amount.setText(mCreditTotal+"");
                                    creditContainer.addView(v);
                                }

                                // The debit list is built in the same way as the credit list and
                                // keeps a separate total.
                                List<PaySlipResponse.DebitItem> mDebitList = paySlipResponse.getDebitData();
                                if(mDebitList!= null && mDebitList.size()>0) {
                                    debitContainer.removeAllViews();
                                    for (int i = 0; i < mDebitList.size(); i++) {
                                        PaySlipResponse.DebitItem mobj = mDebitList.get(i);
                                        View v= LayoutInflater.from(PaySlipActivity.this).inflate(R.layout.payslip_row,null,false);

                                        TextView description= (TextView)v.findViewById(R.id.txt_Description);
                                        AppUtils.applyFont(PaySlipActivity.this,description,0);
                                        TextView txt_amount= (TextView)v.findViewById(R.id.txt_amount);
                                        AppUtils.applyFont(PaySlipActivity.this,txt_amount,0);
                                        description.setText(mobj.getDescription());
                                        txt_amount.setText(mobj.getAmount()+"");
                                        debitContainer.addView(v);
                                        mDebitTotal = mDebitTotal + mobj.getAmount();
                                    }
                                    View v= LayoutInflater.from(PaySlipActivity.this).inflate(R.layout.payslip_row,null,false);
                                    TextView description= (TextView)v.findViewById(R.id.txt_Description);
                                    AppUtils.applyFont(PaySlipActivity.this,description,1);
                                    TextView txt_amount= (TextView)v.findViewById(R.id.txt_amount);

                                    AppUtils.applyFont(PaySlipActivity.this,txt_amount,1);
                                    description.setText(getResources().getString(R.string.total_debit));
                                    txt_amount.setText(mDebitTotal+"");
                                    description.setGravity(Gravity.RIGHT);
                                    debitContainer.addView(v);
                                }

                                // Only the first bank entry is shown; each line is its label, " :
                                // " and the value.
                                StringBuilder mRemitted = new StringBuilder(getResources().getString(R.string.remitted)).append(" : ").append(paySlipResponse.getBankData().get(0).getNetPay());
                                StringBuilder mAccountNo = new StringBuilder(getResources().getString(R.string.account_no)).append(" : ").append(paySlipResponse.getBankData().get(0).getAccNo());
                                StringBuilder mBankName =  new StringBuilder(getResources().getString(R.string.bank_name)).append(" : ").append(paySlipResponse.getBankData().get(0).getBankName());

                                remittedAmountText.setText(mRemitted.toString());
                                accountNoText.setText(mAccountNo.toString());
                                bankNameText.setText(mBankName.toString());
                            }
                            else
                            {
                                emptyRecordText.setVisibility(View.VISIBLE);
                                scrollView.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            // If the server sends no message, the server_not_responding text is
                            // shown instead.
                            String mDescription = paySlipResponse.getMessage()!= null ? paySlipResponse.getMessage(): getResources().getString(R.string.server_not_responding);
                            AppUtils.showSnackbar(PaySlipActivity.this,creditLabel,mDescription);
                            emptyRecordText.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                        }
                    }
                    // Runs after every branch of success, including the null-body case.
                    AppUtils.hideView(findViewById(R.id.progress));

                }

                @Override
                public void failure(RetrofitError error) {

                    // On a network or conversion error the slip is hidden and the empty-record
                    // text is shown with a server_not_responding snackbar.
                    AppUtils.hideView(findViewById(R.id.progress));
                    AppUtils.showSnackbar(PaySlipActivity.this,creditLabel,getResources().getString(R.string.server_not_responding));
                    scrollView.setVisibility(View.GONE);
                    emptyRecordText.setVisibility(View.VISIBLE);
                }
            });
        }
        else {
            // The dialog is shown against this activity; nothing else on the screen changes.
            AppUtils.showNoInternetDialog(this);
        }
    }


    /*****************************************Activity Methods***************************************/
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payslip_account);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be set as the action bar before getSupportActionBar is used here and in
        // the callback, which sets the title.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.salery_slip));
        }
        // Taps on the filter row open the month and year picker registered further down.
        filterLayout = findViewById(R.id.rel_filterView);
        TextView selectMonthLabel=(TextView)findViewById(R.id.btnSkip);
        AppUtils.applyFont(PaySlipActivity.this,selectMonthLabel,1);

        emptyRecordText = (TextView) findViewById(R.id.txtEmptyRecord);
        AppUtils.applyFont(this,emptyRecordText,1);

        // creditLabel is also the anchor view for every snackbar raised by the request callback.
        creditLabel = (TextView) findViewById(R.id.lblCredit);
        AppUtils.applyFont(this,creditLabel,1);
        TextView debitLabel = (TextView) findViewById(R.id.lbldebit);
        AppUtils.applyFont(this,debitLabel,1);
        TextView bankLabel = (TextView) findViewById(R.id.lblBankDetail);
        AppUtils.applyFont(this,bankLabel,1);

        remittedAmountText = (TextView) findViewById(R.id.txtRemittedAmount);
        AppUtils.applyFont(this,remittedAmountText,1);
        accountNoText = (TextView) findViewById(R.id.txtAccountNo);
        AppUtils.applyFont(this,accountNoText,1);
        bankNameText = (TextView) findViewById(R.id.txtBankName);
        AppUtils.applyFont(this,bankNameText,1);

        creditContainer = (LinearLayout) findViewById(R.id.ll_Credit);
        debitContainer = (LinearLayout) findViewById(R.id.ll_debit);
        scrollView = (ScrollView)findViewById(R.id.mScrollview);

        monthText = (TextView) findViewById(R.id.txtMonth);
        yearText = (TextView)findViewById(R.id.txtYears);
        calendar = Calendar.getInstance();
        // Moves back one month so the default slip is the last completed month. add rolls January
        // back to December of the previous year and clamps the day, so the 31st of March gives
        // the 28th or 29th of February, not a day that overflows into March.
        calendar.add(Calendar.MONTH, -1);
        // The month name uses the default locale, while the number sent with the request comes
        // from the same calendar field.
        monthText.setText(calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
        yearText.setText(String.format("%d",calendar.get(Calendar.YEAR)));

        filterLayout.setOnClickListener(new MonthYearPickerClickListener(PaySlipActivity.this));

        try {
            // The extra is decrypted with the stored "token" preference; any exception here or
            // during encryption below is caught at the end, so neither a request nor a message
            // follows.
            String mPno = AppUtils.decryptString(getIntent().getStringExtra("pno"),AppUtils.getPrefString(PaySlipActivity.this,"token"));

            // Calendar months start at 0, so 1 is added, and a leading zero is added for months 1
            // to 9; month index 2 gives year digits followed by "03", and index 10 gives "11".
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            StringBuilder filterDate = new StringBuilder("");
            filterDate.append(year);
            if(month + 1 > 9) {
                filterDate.append(month + 1);
            }
            else
            {
                filterDate.append("0").append(month + 1);
            }
            // An empty pno sends no request. The indefinite snackbar's OK action is handled by
            // PaySlipLogoutClickListener.
            if(TextUtils.isEmpty(mPno))
            {
                Snackbar snackbar = Snackbar.make(filterLayout, getResources().getString(R.string.auth_fail), Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(R.string.txt_ok, new PaySlipLogoutClickListener(PaySlipActivity.this, snackbar));
                snackbar.show();
            }else {
                // Both values are encrypted with AesCipher's default key before loadPaySlip sends
                // them; only the encrypted number is trimmed.
                loadPaySlip(new AesCipher().encryptWithDefaultKey(mPno).trim(), new AesCipher().encryptWithDefaultKey(filterDate.toString()));
            }

        } catch (Exception e) {
            // The stack trace is printed and onCreate goes on, so the toolbar title styling and
            // registration below still run.
            e.printStackTrace();
        }



        AppUtils.setBoldToolbarTitle(PaySlipActivity.this,toolbar);
        // Registered after setup so the application holds this activity with all its views in
        // place.
        MyApplication.registerActivity(this);
    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here; the result of the superclass is returned unchanged.
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
