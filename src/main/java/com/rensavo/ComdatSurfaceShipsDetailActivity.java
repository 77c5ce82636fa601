/*
 * Loads one combat surface ship's detail for the Id extra from navpayApi, then shows its title in
 * a TextView and its body in a WebView. The body goes into a fixed HTML page that pulls two
 * stylesheets and jQuery from the portal site and forces images to full width. A script in that
 * page adds classes to table rows and cells and copies header text into data-label attributes.
 * Square brackets in the assembled page become angle brackets before loading. A failed request or
 * an empty result swaps the title and body for the empty view; with no network, only a dialog
 * appears and no request is sent.
 */
package com.rensavo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.dialogs.AppUtils;
import utils.ProgressWebViewClient;
import com.rensavo.pojo.SurfaceDetailResponse;
import network.NetworkUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ComdatSurfaceShipsDetailActivity extends MenuDrawerActivity {

    public Toolbar toolbar;
    public TextView titleView, emptyView;
    public WebView webView;
    public String shipId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);

        setContentView(R.layout.layout_operation_detail);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // shipId is null if the intent has no Id extra, and it is passed to the request unchanged.
        shipId = getIntent().getStringExtra("Id");

        if (getSupportActionBar() !=  null){

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.surface_ships_detail));
        }

        emptyView = findViewById(R.id.txtEmptyRecord);
        titleView = findViewById(R.id.txtTitle);

        AppUtils.applyFont(this, titleView, Typeface.BOLD);
        AppUtils.applyFont(this, emptyView, Typeface.BOLD);

        webView = findViewById(R.id.wbOperationContent);
        // JavaScript is enabled so the script built into the page can run. ProgressWebViewClient
        // gets the same progress view that is shown during the request.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new ProgressWebViewClient((ProgressBar) findViewById(R.id.progress)));
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);

        // Load ship detail from server
        if (NetworkUtils.isNetworkAvailable(this)) {

            AppUtils.showView(findViewById(R.id.progress));

            MyApplication myApplication = (MyApplication) getApplicationContext();
            // detailCallback is a field set when the activity object is constructed, so it already
            // exists here even though it is declared below.
            myApplication.navpayApi.getCombatSurfaceShipDetail(MyApplication.authToken, shipId, "en", detailCallback);
        }
        else AppUtils.showNoInternetDialog(this);

        //Apply bold toolbar title
        AppUtils.setBoldToolbarTitle(this, toolbar);
        MyApplication.registerActivity(this);
    }

    /**
     * Callback of service request tp get detail for ship
     */

    public final Callback<SurfaceDetailResponse> detailCallback = new Callback<SurfaceDetailResponse>() {

        @Override
        public void failure(RetrofitError retrofitError) {

            AppUtils.hideView(findViewById(R.id.progress));
            // On failure, the request error's message is shown, and the empty view replaces both
            // the title and the web content.
            AppUtils.showSnackbar(ComdatSurfaceShipsDetailActivity.this, webView, retrofitError.getMessage());

            emptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);

        }

        @Override
        public void success(SurfaceDetailResponse surfaceDetailResponse, Response response) {

            AppUtils.hideView(findViewById(R.id.progress));

            // Success needs a non-null body whose result flag is above 0. Anything else, including
            // a null body, takes the else branch.
            if (surfaceDetailResponse != null && surfaceDetailResponse.getResultflag() > 0) {

                emptyView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                // The title may contain HTML markup, and fromHtml turns it into styled text for
                // the TextView.
                titleView.setText(Html.fromHtml(surfaceDetailResponse.getSurfacedetail().getTitle()));

                // The server body is inserted into the page without any escaping. The script's
                // responsive-table loop copies the text of header column i into a data-label
                // attribute on column i's cells. The tableData block adds the classes firstTd,
                // firstTh, lastTh, lastTr and evenRow.
                String data = "<!doctype html>\n" +
                        "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1,  user-scalable=no\">\n" +
                        "<link href='https://www.portal.example/sites/default/themes/portal/css/style.css' rel=\"stylesheet\">\n" +
                        "<link href='https://www.portal.example/sites/default/themes/portal/css/responsive.css' rel=\"stylesheet\">\n" +
                        "<script src=\"https://www.portal.example/sites/default/themes/portal/js/jquery-min.js\"></script>\n" +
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
                        "    </script>" +
                        "<style>\n" +
                        ".bgColorWhite { padding: 10px; background-color: #fff; }\n" +
                        ".respImg img { width: 100%!important; height: auto!important; } \n" +
                        ".respImg img.pdfIcon { width: auto!important; } \n" +
                        ".respImg img.extIcon { width: auto!important; } \n" +
                        ".respImg img.file-icon { width: auto!important; } \n" +
                        ".respImg img.rtecenter { width: auto!important; } \n" +
                        "</style>\n" +
                        "</head>\n" +
                        "<body class=\"respImg\">\n" +
                        "<div class=\"bgColorWhite\">" + surfaceDetailResponse.getSurfacedetail().getBody() + "</div></body></html>";

                // replaceAll takes a regex, so the bracket is escaped, and "\\<" in the
                // replacement yields a literal <. The page template has no brackets, so only the
                // body changes: for example, [b]text[/b] becomes <b>text</b>.
                String dataFinal = data.replaceAll("\\[", "\\<");
                dataFinal = dataFinal.replaceAll("\\]", "\\>");

                // The stylesheets and script use absolute https addresses, so they do not depend
                // on the empty base URL passed here.
                webView.loadDataWithBaseURL("", dataFinal, "text/html", "UTF-8", "");
            }
            else {

                emptyView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);

                // With a null body the snackbar text is an empty string; otherwise it shows the
                // server's message.
                AppUtils.showSnackbar(ComdatSurfaceShipsDetailActivity.this, webView, surfaceDetailResponse!= null ? surfaceDetailResponse.getMessage() : "");
            }
        }
    };
}
