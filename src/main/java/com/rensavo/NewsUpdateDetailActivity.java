/*
 * Shows one news item whose id comes from the intent extra "Id". onCreate sets up the title, date
 * and WebView, then, when a network is available, requests the detail with detailCallback. On a
 * positive result flag, the callback fills the title and date as HTML and wraps the item's body in
 * a full HTML page that carries viewport settings, remote stylesheets, a script and inline styles,
 * and the WebView renders that page. Any other reply, or a failure, hides the content and shows
 * the empty-record text. The callback reads the view fields, so onCreate must assign them before
 * the request goes out.
 */
package com.rensavo;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.rensavo.pojo.NewsDetailResponse;

import app.dialogs.AppUtils;
import app.dialogs.DateUtils;
import utils.ProgressWebViewClient;
import network.NetworkUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewsUpdateDetailActivity
        extends MenuDrawerActivity {
    /**
     * Declared before the view fields but run only after onCreate has assigned them, because the
     * request goes out at the end of onCreate.
     */
    public final Callback<NewsDetailResponse> detailCallback = new Callback<NewsDetailResponse>() {
        @Override
        public final void failure(RetrofitError retrofitError) {
            // On failure, the content views are hidden so only the empty-record text remains.
            AppUtils.hideView(findViewById(R.id.progress));
            AppUtils.showSnackbar(NewsUpdateDetailActivity.this, webView, getResources().getString(R.string.server_not_responding));
            emptyRecordText.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
        }

        @Override
        public final void success(NewsDetailResponse detail, Response response) {
            AppUtils.hideView(findViewById(R.id.progress));
            // Only a present reply with a positive result flag counts; a null reply or a zero flag
            // takes the empty-record branch.
            if ((detail != null) && (detail.getResultFlag() > 0)) {
                emptyRecordText.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                // The title goes through Html.fromHtml, so markup and entities in it show as
                // styled text rather than raw tags.
                titleText.setText(Html.fromHtml(detail.getNewsById().getTitle()));
                // The date is formatted by DateUtils first, and the result is then read as HTML as
                // well.
                String formattedDate = DateUtils.formatDisplayDate(NewsUpdateDetailActivity.this, detail.getNewsById().getDate());
                dateText.setText(Html.fromHtml(formattedDate));
                // Square brackets in the page are turned into angle brackets before display
                String page = ("<!doctype html>\n<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1,  user-scalable=no\">\n<link href='https://www.portal-site.example/sites/default/themes/portal/css/style.css' rel=\"stylesheet\">\n<link href='https://www.portal-site.example/sites/default/themes/portal/css/responsive.css' rel=\"stylesheet\">\n<script src=\"https://www.portal-site.example/sites/default/themes/portal/js/jquery-min.js\"></script>\n<script>\n            $(document).ready(function(){\n        if( $(\".tableData\").length > 0){\n            $('.tableData').each(function(){\n                $(this).find('tr').each(function(){\n                    $(this).find('td:first').addClass('firstTd');\n                    $(this).find('th:first').addClass('firstTh');\n                    $(this).find('th:last').addClass('lastTh');\n                });\n                $(this).find('tr:last').addClass('lastTr');\n                $(this).find('tr:even').addClass('evenRow');\n                $(this).find('tr:nth-child(2)').find('th:first').removeClass('firstTh');\n            });\n        };\n\n// Responsive Table\n        if( $(\".responsiveTable, .Responsivetable, .views-table\").length){\n            $(\".responsiveTable, .Responsivetable, .views-table\").each(function(){\n                $(this).wrap('<div class=\"tableOut\"></div>');\n                $(this).find('td').removeAttr('width');\n                //$(this).find('td').removeAttr('align');\n                var head_col_count =  $(this).find('tr th').size();\n                // loop which replaces td\n                for ( i=0; i <= head_col_count; i++ )  {\n                    // head column label extraction\n                    var head_col_label = $(this).find('tr th:nth-child('+ i +')').text();\n                    // replaces td with <div class=\"column\" data-label=\"label\">\n                    $(this).find('tr td:nth-child('+ i +')').attr(\"data-label\", head_col_label);\n                }\n            });\n        };\n\n        // Responsive Table\n        if( $(\".tableScroll\").length){\n            $(\".tableScroll\").each(function(){\n                $(this).wrap('<div class=\"tableOut\"></div>');\n            });\n        };\n    });\n    </script><style>\n.bgColorWhite { padding: 10px; background-color: #fff; }\n.respImg img { width: 100%!important; height: auto!important; } \n.respImg img.pdfIcon { width: auto!important; } \n.respImg img.extIcon { width: auto!important; } \n.respImg img.file-icon { width: auto!important; } \n.respImg img.rtecenter { width: auto!important; } \n").concat("</style>\n").concat("</head>\n").concat("<body class=\"respImg\">\n").concat("<div class=\"bgColorWhite\">").concat(String.valueOf(detail.getNewsById().getBody())).concat("</div>").concat("</body>").concat("</html>").replaceAll("\\[", "<").replaceAll("]", ">");
                // The page's script adds classes to table rows and wraps responsive tables, which
                // is why JavaScript is enabled in onCreate. The bracket replacement runs over the
                // whole built page, not only the body.
                webView.loadDataWithBaseURL("", page, "text/html", "UTF-8", "");
            } else {
                emptyRecordText.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                AppUtils.showSnackbar(NewsUpdateDetailActivity.this, webView, getResources().getString(R.string.empty_record));
            }
        }
    };
    public TextView emptyRecordText;
    public TextView titleText;
    public TextView dateText;
    public WebView webView;
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent.
     */
    public String newsId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pressrelease_detail);
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        this.newsId = getIntent().getStringExtra("Id");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.news_and_update_dtail));
        }
        this.emptyRecordText = ((TextView) findViewById(R.id.txtEmptyRecord));
        this.titleText = ((TextView) findViewById(R.id.txtTitle));
        this.dateText = ((TextView) findViewById(R.id.menu_date));
        AppUtils.applyFont(this, this.titleText, 1);
        AppUtils.applyFont(this, this.emptyRecordText, 1);
        this.webView = ((WebView) findViewById(R.id.wbOperationContent));
        // Required for the script embedded in each built page to run.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new ProgressWebViewClient((ProgressBar) findViewById(R.id.progress)));
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.setScrollbarFadingEnabled(true);
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        // When offline, no request is sent, the progress view is not shown and the content stays
        // as laid out, with only the dialog appearing.
        if (NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showView(findViewById(R.id.progress));
            ((MyApplication) getApplicationContext()).navpayApi.getNewsDetail(MyApplication.authToken, this.newsId, "en", this.detailCallback);
        } else {
            AppUtils.showNoInternetDialog(this);
        }
        AppUtils.setBoldToolbarTitle(this, toolBar);
        MyApplication.registerActivity(this);
    }
}
