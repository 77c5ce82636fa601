/*
 * Shows one press release, fetched by the id in the starting intent, as a title, a formatted date
 * and an HTML body in a WebView. onCreate sets up the WebView and starts the request. The callback
 * either fills the views or, on a bad reply or a failure, hides the title and WebView and shows
 * the empty-record text. Before loading, the body is wrapped in a full HTML page with remote
 * stylesheets, a jQuery table script and inline image rules.
 */
package com.rensavo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.dialogs.AppUtils;
import app.dialogs.DateUtils;
import utils.ProgressWebViewClient;

import com.rensavo.pojo.PressReleaseDetailResponse;

import network.NetworkUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PressReleaseDetailActivity extends MenuDrawerActivity {
    public WebView webView;
    public String releaseId = "";
    public TextView titleText,emptyRecordText,dateText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pressrelease_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getStringExtra returns null when the "Id" extra is absent, replacing the empty default,
        // and that value is sent as the id.
        releaseId = getIntent().getStringExtra("Id");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.press_release_detail));
        }
        emptyRecordText=  findViewById(R.id.txtEmptyRecord);
        titleText=  findViewById(R.id.txtTitle);
        dateText= findViewById(R.id.menu_date);
        AppUtils.applyFont(PressReleaseDetailActivity.this,titleText,Typeface.BOLD);
        AppUtils.applyFont(PressReleaseDetailActivity.this,emptyRecordText,Typeface.BOLD);
        webView = (WebView)findViewById(R.id.wbOperationContent);
        // JavaScript is on so the jQuery table script in the wrapped page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        // The progress bar passed here is the same view that loadPressReleaseDetail shows and the
        // callback hides.
        webView.setWebViewClient(new ProgressWebViewClient((ProgressBar)findViewById(R.id.progress)));
        webView.setWebChromeClient(new WebChromeClient());
        // Zoom is enabled on the WebView, while the page's viewport meta sets maximum-scale=1 and
        // user-scalable=no.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        loadPressReleaseDetail();
        AppUtils.setBoldToolbarTitle(PressReleaseDetailActivity.this,toolbar);
        MyApplication.registerActivity(this);
    }


    /**
     * Online, it shows the progress bar and requests the detail for releaseId in English. Offline,
     * only the no-internet dialog shows and no request is sent.
     */
    private void loadPressReleaseDetail() {
        if (NetworkUtils.isNetworkAvailable(PressReleaseDetailActivity.this)) {
            AppUtils.showView(findViewById(R.id.progress));
            ((MyApplication) getApplicationContext())
                    .navpayApi
                    .getPressReleseDetail(MyApplication.authToken, releaseId, "en", callback);
        } else {
            AppUtils.showNoInternetDialog(PressReleaseDetailActivity.this);
        }
    }

    /**
     * Handles the single detail request; every outcome hides the progress bar first.
     */
    public final Callback<PressReleaseDetailResponse> callback=new Callback<PressReleaseDetailResponse>() {
        @Override
        public final void success(PressReleaseDetailResponse pressReleaseDetailResponse, Response response) {
            AppUtils.hideView(findViewById(R.id.progress));
            // A reply is used only when it is non-null with a positive result flag; anything else
            // gets the empty state.
            if (pressReleaseDetailResponse != null && pressReleaseDetailResponse.getResultFlag() > 0) {
                emptyRecordText.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                // Title and date both go through Html.fromHtml, so entities and tags in them
                // render as styled text rather than raw markup.
                titleText.setText(Html.fromHtml(pressReleaseDetailResponse.getPressById().getTitle()));
                String formattedDate=DateUtils.formatDisplayDate(PressReleaseDetailActivity.this,pressReleaseDetailResponse.getPressById().getDate());
                dateText.setText(Html.fromHtml(formattedDate));
                // Builds a page around the body: a viewport meta, two remote stylesheets, a remote
                // jQuery and a script. On load the script marks first and last cells, last rows
                // and even rows of .tableData tables with classes. It wraps responsive and
                // scrolling tables in a div.tableOut and copies each header's text into a
                // data-label attribute on its column's cells. The CSS stretches body images to
                // full width, except the icon classes.
                String data = "<!doctype html>\n" +
                        "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1,  user-scalable=no\">\n" +
                        "<link href='https://www.portal.example/sites/default/themes/portal/css/style.css' rel=\"stylesheet\">\n"+
                        "<link href='https://www.portal.example/sites/default/themes/portal/css/responsive.css' rel=\"stylesheet\">\n"+
                        "<script src=\"https://www.portal.example/sites/default/themes/portal/js/jquery-min.js\"></script>\n"+
                        "<script>\n" +
                        "            $(document).ready(function(){\n" +
                        "        if( $(\".tableData\").length > 0){\n" +
                        "            $('.tableData').each(function(){\n" +
                        "                $(this).find('tr').each(function(){\n" +
                        "                    $(this).find('td:first').addClass('firstTd');\n" +
                        "                    $(this).find('th:first').addClass('firstTh');\n" +
                        "                    $(this).find('th:last').addClass('lastTh');\n" +
                        "                });\n" +
                        "                $(this).find('tr:last').addClass('lastTr');\n" +
                        "                $(this).find('tr:even').addClass('evenRow');\n" +
                        "                $(this).find('tr:nth-child(2)').find('th:first').removeClass('firstTh');\n" +
                        "            });\n" +
                        "        };\n" +
                        "\n" +
                        "// Responsive Table\n" +
                        "        if( $(\".responsiveTable, .Responsivetable, .views-table\").length){\n" +
                        "            $(\".responsiveTable, .Responsivetable, .views-table\").each(function(){\n" +
                        "                $(this).wrap('<div class=\"tableOut\"></div>');\n" +
                        "                $(this).find('td').removeAttr('width');\n" +
                        "                //$(this).find('td').removeAttr('align');\n" +
                        "                var head_col_count =  $(this).find('tr th').size();\n" +
                        "                // loop which replaces td\n" +
                        "                for ( i=0; i <= head_col_count; i++ )  {\n" +
                        "                    // head column label extraction\n" +
                        "                    var head_col_label = $(this).find('tr th:nth-child('+ i +')').text();\n" +
                        "                    // replaces td with <div class=\"column\" data-label=\"label\">\n" +
                        "                    $(this).find('tr td:nth-child('+ i +')').attr(\"data-label\", head_col_label);\n" +
                        "                }\n" +
                        "            });\n" +
                        "        };\n" +
                        "\n" +
                        "        // Responsive Table\n" +
                        "        if( $(\".tableScroll\").length){\n" +
                        "            $(\".tableScroll\").each(function(){\n" +
                        "                $(this).wrap('<div class=\"tableOut\"></div>');\n" +
                        "            });\n" +
                        "        };\n" +
                        "    });\n" +
                        "    </script><style>\n"+
                        ".bgColorWhite { padding: 10px; background-color: #fff; }\n"+
                        ".respImg img { width: 100%!important; height: auto!important; } \n"+
                        ".respImg img.pdfIcon { width: auto!important; } \n"+
                        ".respImg img.extIcon { width: auto!important; } \n"+
                        ".respImg img.file-icon { width: auto!important; } \n"+
                        ".respImg img.rtecenter { width: auto!important; } \n"+
                        "</style>\n"+
                        "</head>\n" +
                        "<body class=\"respImg\">\n" +
                        "<div class=\"bgColorWhite\">"+ pressReleaseDetailResponse.getPressById().getBody()+"</div>"+
                        "</body></html>";
                // Every square bracket in the whole page, body text included, becomes an angle
                // bracket, so body markup written as [p]text[/p] turns into <p>text</p>. The
                // opening bracket needs regex escaping; a lone ] is literal. The script and style
                // here hold no brackets, so they are unchanged.
                data=data.replaceAll("\\[","<");
                data=data.replaceAll("]",">");
                // Base and history URLs are empty; the stylesheets and script use absolute https
                // links, so they load all the same.
                webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");

            } else {
                emptyRecordText.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                AppUtils.showSnackbar(PressReleaseDetailActivity.this, webView, getResources().getString(R.string.empty_record));
            }
        }

        @Override
        public final void failure(RetrofitError error) {
            // Same empty state as a bad reply, but with a server-not-responding message.
            AppUtils.hideView(findViewById(R.id.progress));
            AppUtils.showSnackbar(PressReleaseDetailActivity.this, webView, getResources().getString(R.string.server_not_responding));
            emptyRecordText.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
        }
    };





}
