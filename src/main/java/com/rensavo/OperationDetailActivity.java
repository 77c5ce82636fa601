/*
 * Shows one operation's detail. onCreate reads its id from the intent's "Id" extra and sets up a
 * WebView. When online, it requests the detail with the callback field; otherwise it shows the
 * no-internet dialog. On success, the callback sets the title as styled text and loads an HTML
 * page built from fixed head markup, inline styles and the body from the reply. On a non-success
 * flag or a failure, it hides the title and WebView and shows the empty view with a message. The
 * progress bar is shown before the request and hidden on both callback paths.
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

import app.dialogs.AppUtils;
import utils.ProgressWebViewClient;
import com.rensavo.pojo.OperationDetailResponse;
import network.NetworkUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OperationDetailActivity extends MenuDrawerActivity {
    public WebView webView;
    public Toolbar toolbar;
    public TextView titleView;
    /**
     * Operation id sent with the request; getStringExtra gives null when the intent carries no
     * "Id" extra.
     */
    public String operationId = "";
    public TextView emptyView;
    @Override
    public final void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.layout_operation_detail);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        operationId = getIntent().getStringExtra("Id");


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.operation_detail));
        }

        emptyView = (TextView) findViewById(R.id.txtEmptyRecord);
        titleView = (TextView)findViewById(R.id.txtTitle);
        AppUtils.applyFont(this, titleView, 1);
        AppUtils.applyFont(this, emptyView, 1);
        webView = (WebView)findViewById(R.id.wbOperationContent);
        // JavaScript is enabled because the page built in the callback includes a script block
        // that runs when the document is ready.
        webView.getSettings().setJavaScriptEnabled(true);
        // This is the same progress bar that the request below shows and the callback hides.
        webView.setWebViewClient(new ProgressWebViewClient((ProgressBar) findViewById(R.id.progress)));
        webView.setWebChromeClient(new WebChromeClient());
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        if (NetworkUtils.isConnected(this)) {
            AppUtils.showView(findViewById(R.id.progress));
            ((MyApplication) getApplicationContext()).navpayApi.getOperationDetail(MyApplication.authToken, operationId,"en", callback);
        }else {
            AppUtils.showNoInternetDialog(this);
        }

        AppUtils.setBoldToolbarTitle(this, toolbar);
        MyApplication.registerActivity(this);


    }
    /**
     * Created as a field initializer, so it already exists when onCreate sends the request that
     * uses it.
     */
    public final Callback<OperationDetailResponse> callback= new Callback<OperationDetailResponse>() {
        @Override
        public void success(OperationDetailResponse opResponse,  Response response) {


            AppUtils.hideView(findViewById(R.id.progress));

            // A result flag above zero means success; a null reply is treated the same as a
            // non-success flag.
            if (opResponse != null && opResponse.getResultflag()>0) {
                emptyView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                // Html.fromHtml turns any markup in the title into styled text for the TextView.
                titleView.setText(Html.fromHtml(opResponse.getOperationdetail().getTitle()));
                // The head markup links remote stylesheets and a script library. On document
                // ready, it adds position classes to table rows and cells, and copies each header
                // label onto the matching cells as a data-label attribute.
                String head="<link href='https://www.portal.example/sites/default/themes/portal/css/style.css' rel=\"stylesheet\">\n<link href='https://www.portal.example/sites/default/themes/portal/css/responsive.css' rel=\"stylesheet\">\n<script src=\"https://www.portal.example/sites/default/themes/portal/js/jquery-min.js\"></script>\n<script>\n            $(document).ready(function(){\n        if( $(\".tableData\").length > 0){\n            $('.tableData').each(function(){\n                $(this).find('tr').each(function(){\n                    $(this).find('td:first').addClass('firstTd');\n                    $(this).find('th:first').addClass('firstTh');\n                    $(this).find('th:last').addClass('lastTh');\n                });\n                $(this).find('tr:last').addClass('lastTr');\n                $(this).find('tr:even').addClass('evenRow');\n                $(this).find('tr:nth-child(2)').find('th:first').removeClass('firstTh');\n            });\n        };\n\n// Responsive Table\n        if( $(\".responsiveTable, .Responsivetable, .views-table\").length){\n            $(\".responsiveTable, .Responsivetable, .views-table\").each(function(){\n                $(this).wrap('<div class=\"tableOut\"></div>');\n                $(this).find('td').removeAttr('width');\n                //$(this).find('td').removeAttr('align');\n                var head_col_count =  $(this).find('tr th').size();\n                // loop which replaces td\n                for ( i=0; i <= head_col_count; i++ )  {\n                    // head column label extraction\n                    var head_col_label = $(this).find('tr th:nth-child('+ i +')').text();\n                    // replaces td with <div class=\"column\" data-label=\"label\">\n                    $(this).find('tr td:nth-child('+ i +')').attr(\"data-label\", head_col_label);\n                }\n            });\n        };\n\n        // Responsive Table\n        if( $(\".tableScroll\").length){\n            $(\".tableScroll\").each(function(){\n                $(this).wrap('<div class=\"tableOut\"></div>');\n            });\n        };\n    });\n    </" +
                        "script>";
                // Inline rules pad the body on a white background and stretch images to full
                // width. Icons marked with the listed classes keep their own width.
                String style="<style>\n.bgColorWhite { padding: 10px; background-color: #fff; }\n" +
                        ".respImg img { width: 100%!important; height: auto!important; } \n" +
                        ".respImg img.pdfIcon { width: auto!important; } \n" +
                        ".respImg img.extIcon { width: auto!important; } \n" +
                        ".respImg img.file-icon { width: auto!important; } \n" +
                        ".respImg img.rtecenter { width: auto!important; } \n</style>\n";
                String page="<!doctype html>\n<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1,  user-scalable=no\">\n"+head+style+"</head>\n<body class=\"respImg\">\n<div class=\"bgColorWhite\">"+opResponse.getOperationdetail().getBody()+"</div></body></html>";
                // Every square bracket in the assembled page, head included, becomes an angle
                // bracket, so a body sent as [b]Note[/b] renders as <b>Note</b>. The backslash in
                // each replacement only escapes the character for replaceAll.
                page=page.replaceAll("\\[","\\<");
                page=page.replaceAll("\\]", "\\>");
                // Loaded with an empty base URL and no history URL; the links in the head markup
                // are absolute, so they don't rely on a base.
                webView.loadDataWithBaseURL("", page, "text/html", "UTF-8", null);

            }else{
                emptyView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                AppUtils.showSnackbar(OperationDetailActivity.this, webView, getResources().getString(R.string.empty_record));
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // The progress bar is hidden here as well, so it doesn't stay up after a reply of
            // either kind.
            AppUtils.hideView(findViewById(R.id.progress));
            AppUtils.showSnackbar(OperationDetailActivity.this, webView, getResources().getString(R.string.server_not_responding));
            emptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
    };



}
