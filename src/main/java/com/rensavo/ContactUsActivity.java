/*
 * Shows a page of content fetched from the server inside a screen that also has a navigation
 * drawer. onCreate reads the page id and title from the launching intent, wires up the toolbar,
 * fonts, WebView and drawer, and then calls getContentPage. getContentPage sends an asynchronous
 * request only when a network is available, and it shows the progress view while it waits.
 * pageCallback later hides that view and either renders the page body or switches to the
 * empty-record state. The callback uses the views assigned in onCreate, so they must all be bound
 * before the request goes out.
 */
package com.rensavo;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dialogs.AppUtils;
import app.listeners.ContactUsDrawerToggle;
import network.NetworkUtils;

import com.rensavo.pojo.ContentPageResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContactUsActivity extends MenuDrawerActivity {
    /**
     * onCreate replaces this with the "Id" intent extra, which is null when the extra is absent.
     * The value is passed unchanged as the page code of the request.
     */
    public String contentId = "";
    /**
     * Comes from the "title" intent extra and is shown only as the toolbar title. The heading
     * inside the page comes from the server response instead.
     */
    public String pageTitle = "";
    public WebView webView;
    public TextView titleText;
    public TextView emptyRecordText;
    public Toolbar toolbar;
    @Override
    public final void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        // Passing 0 for both animations makes the screen appear with no transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.layout_contactus);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        contentId = getIntent().getStringExtra("Id");
        pageTitle = getIntent().getStringExtra("title");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(pageTitle);
        }
        emptyRecordText = (TextView) findViewById(R.id.txtEmptyRecord);
        titleText = (TextView) findViewById(R.id.txtTitle);
        AppUtils.applyFont(this, titleText, 1);
        AppUtils.applyFont(this, emptyRecordText, 1);
        webView = (WebView) findViewById(R.id.wbOperationContent);
        // JavaScript must be on for the jQuery script injected in pageCallback to run. Without it
        // the page still renders, but its tables never get the added classes, wrappers or
        // data-label attributes.
        webView.getSettings().setJavaScriptEnabled(true);
        // Enable modern Web APIs
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuListView = (ListView) findViewById(R.id.lstMenuList);
        // Adding the toggle as a drawer listener lets it receive open and close events.
        // populateMenuList then fills menuListView, which must already be bound on the line above.
        final ContactUsDrawerToggle drawerToggle = new ContactUsDrawerToggle(ContactUsActivity.this, ContactUsActivity.this, drawerLayout, toolbar);
        drawerLayout.addDrawerListener(drawerToggle);
        populateMenuList(ContactUsActivity.this);

        // This is called after every view the callback touches has been assigned, because the
        // response can arrive at any point after this line.
        getContentPage(contentId);
        AppUtils.setBoldToolbarTitle(this, toolbar);
        MyApplication.registerActivity(this);
    }
    /**
     * To get page details from server
     *
     * @param pageCode String
     */
    private void getContentPage(String pageCode) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The progress view stays visible until one of the callback methods hides it. With no
            // network, nothing is requested and only the dialog appears.
            AppUtils.showView(findViewById(R.id.progress));
            ((MyApplication) getApplicationContext()).navpayApi.getContentPage(MyApplication.authToken, pageCode, "en", pageCallback);
        } else {
            AppUtils.showNoInternetDialog(this);
        }
    }

    /**
     * Content Page callback to get the content Details
     */
    public final Callback<ContentPageResponse> pageCallback = new Callback<ContentPageResponse>() {
        // Runs when the HTTP call succeeds. A null body, or a result flag of zero or less, counts
        // as no content, so that case shares the empty-record layout with failure.
        @Override
        public void success(ContentPageResponse pageData, Response response) {
            AppUtils.hideView(findViewById(R.id.progress));
            if (pageData != null && pageData.getResultFlag() > 0) {
                emptyRecordText.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);

                // Html.fromHtml turns markup in the server title into styled text, so a title such
                // as "Help &amp; Support" is shown as "Help & Support".
                titleText.setText(Html.fromHtml(pageData.getPageContent().getTitle()));

                String data = pageData.getPageContent().getBody();
                final String css = "<link href='https://www.portal.example/sites/default/themes/portal/css/style.css' rel=\"stylesheet\">\n" +
                        "<link href='https://www.portal.example/sites/default/themes/portal/css/responsive.css' rel=\"stylesheet\">\n";

                final String jquery = "<script src=\"https://www.portal.example/sites/default/themes/portal/js/jquery-min.js\"></script>\n";
                // On document ready, the script adds positional classes to the rows and cells of
                // tableData tables. It wraps responsive and scrolling tables in a tableOut div,
                // and copies each header label into a data-label attribute on the cells of the
                // same column.
                final String script = "<script>\n" +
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
                        "    </script>";

                // These inline rules stretch every image in the body to full width, while images
                // with the listed icon classes keep their natural width.
                String style = "<style>\n" +
                        ".bgColorWhite { padding: 10px; background-color: #fff; }\n" +
                        ".respImg img { width: 100%!important; height: auto!important; } \n" +
                        ".respImg img.pdfIcon { width: auto!important; } \n" +
                        ".respImg img.extIcon { width: auto!important; } \n" +
                        ".respImg img.file-icon { width: auto!important; } \n" +
                        ".respImg img.rtecenter { width: auto!important; } \n" +
                        "</style>\n";

                // Fixes the viewport to the device width and turns off pinch zoom.
                final String head = "<!doctype html>\n<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1,  user-scalable=no\">\n";
                final String body = "</head>\n<body class=\"respImg\">\n";
                final String end = "</body></html>";
                // Order matters here: the stylesheets and jQuery come before the inline script
                // that uses $. The server body is wrapped in a padded white div inside a body of
                // class respImg, so the image rules above apply to it.
                String mdata = head + css + jquery+script+style + body + "<div class=\"bgColorWhite\">" + data + "</div>" + end;

                // Turns every square bracket into an angle bracket, so body markup sent as
                // "[b]Note[/b]" renders as "<b>Note</b>". The fixed head, script and style contain
                // no square brackets, so only the server body changes. A lone "]" is already
                // literal in a Java regex, so the next call works without escaping.
                mdata =mdata.replaceAll("\\[","<");

                mdata =mdata.replaceAll("]",">");

                // The HTML is loaded as a string rather than from a URL. The stylesheet and script
                // links are absolute, so they resolve without a base URL.
                webView.loadDataWithBaseURL("", mdata, "text/html", "UTF-8", "");

            } else {
                // Hiding the WebView and heading leaves only the empty-record text. The snackbar
                // is anchored to the WebView, which is hidden in this same step.
                emptyRecordText.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                AppUtils.showSnackbar(ContactUsActivity.this, webView, getResources().getString(R.string.empty_record));
            }
        }

        // Network and server errors end here. The progress view is hidden first so it never stays
        // on screen after the request ends.
        @Override
        public void failure(RetrofitError error) {
            AppUtils.hideView(findViewById(R.id.progress));
            AppUtils.showSnackbar(ContactUsActivity.this, webView, getResources().getString(R.string.server_not_responding));
            emptyRecordText.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
        }
    };
}
