/*
 * Fetches one content page by the id passed in the launching intent and renders its HTML
 * description inside a WebView. onCreate reads the intent extras, sets up the toolbar, text views
 * and WebView, and then calls fetchContentPage. fetchContentPage checks connectivity and starts an
 * asynchronous request that reports back to the shared contentCallback. On success the callback
 * wraps the description in a full HTML document with stylesheets, a jQuery library and a
 * table-formatting script, then loads it against a base URL. On an empty result or a failure it
 * hides the WebView and title and shows the empty-record view. Back presses walk the WebView
 * history before the activity finishes.
 */
package com.rensavo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.rensavo.pojo.ItemDescription;
import network.NetworkUtils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import app.dialogs.AppUtils;
import utils.ProgressWebViewClient;

/**
 * Shows a content page fetched from the web service in a WebView.
 */
public class JINContentPageActivity extends MenuDrawerActivity {
	public TextView titleView;
	public WebView webView;
	/**
	 * Replaced in onCreate by the "Id" extra, so it becomes null when the extra is absent, and
	 * that null is what fetchContentPage sends.
	 */
	public String contentId = "";
	public TextView emptyRecordView;
	/**
	 * Fallback heading from the "title" extra, used only when the response carries a blank or null
	 * title.
	 */
	public String contentTitle = "";

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		setContentView(R.layout.layout_operation_detail);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
				Window.PROGRESS_VISIBILITY_ON);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// getStringExtra returns null for a missing key, so all three values here may be null.
		contentId = getIntent().getStringExtra("Id");
		contentTitle = getIntent().getStringExtra("title");
		String screenTitle=getIntent().getStringExtra("header");

		// The action bar exists only after setSupportActionBar, and the guard skips configuration
		// if it is still null.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setTitle(screenTitle);
		}
		emptyRecordView = findViewById(R.id.txtEmptyRecord);
		titleView = findViewById(R.id.txtTitle);
		titleView.setVisibility(View.VISIBLE);
		AppUtils.applyFont(this, titleView, Typeface.BOLD);
		AppUtils.applyFont(this, emptyRecordView, Typeface.BOLD);
		webView = findViewById(R.id.wbOperationContent);
		// The page built in ContentCallback relies on jQuery and an inline script to restyle
		// tables, and those only run with JavaScript enabled.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		ProgressBar progressBar = findViewById(R.id.progress);
		// The client gets the same progress bar that fetchContentPage shows and the callbacks
		// hide.
		webView.setWebViewClient(new ProgressWebViewClient(progressBar));
		webView.setWebChromeClient(new WebChromeClient());
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		// The fetch runs only after the WebView is configured, because the callback loads into it.
		// contentCallback is already set here because field initializers run at construction,
		// before onCreate.
		fetchContentPage(contentId);
		AppUtils.setBoldToolbarTitle(this, toolbar);
		MyApplication.registerActivity(this);
	}

	/**
	 * Shows the progress bar, then makes the asynchronous call with the stored auth token, the
	 * page id and the fixed "en" argument. When offline it only shows the no-internet dialog, and
	 * no request or callback follows.
	 */
	private void fetchContentPage(String pageId) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			AppUtils.showView(findViewById(R.id.progress));
			((MyApplication) getApplicationContext()).joinApi.getJINContentPage(MyApplication.authToken, pageId, "en", contentCallback);
		} else {
			AppUtils.showNoInternetDialog(this);
		}
	}
	/**
	 * Receives the content page from the web service and shows it in the
	 * WebView, or an empty/error message when nothing could be loaded.
	 */
	private final class ContentCallback implements Callback<ItemDescription> {

		/*
		 *  (non-Javadoc)
		 * @see retrofit.Callback#success(java.lang.Object, retrofit.client.Response)
		 */
		@Override
		public final void success(ItemDescription contentPageData, Response response) {
			// Progress is hidden first, so both the content branch and the empty branch leave it
			// hidden.
			AppUtils.hideView(findViewById(R.id.progress));
			// Content is shown only for a non-null body with a result flag above zero; a flag of 0
			// or a negative flag goes to the empty branch.
			if (contentPageData != null && contentPageData.getResultflag() > 0) {
				emptyRecordView.setVisibility(View.GONE);
				// A non-blank server title is rendered from its HTML markup; otherwise the intent
				// title is used, which may itself be null.
				if (contentPageData.getTitle() != null && contentPageData.getTitle().trim().length() > 0) {
					titleView.setText(Html.fromHtml(contentPageData.getTitle()));
				} else {
					titleView.setText(contentTitle);
				}
				// A page without a description shows its title over an empty body.
				String htmlData = contentPageData.getDescription() == null ? "" : contentPageData.getDescription();
				// Opens the document and fixes the viewport to the device width with zooming
				// disabled.
				String header = "<!doctype html>\n<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1,  user-scalable=no\">\n";
				String libraryCssContent = "<link href='http://www.careers-portal.example/css/cms-responsive.css' rel=\"stylesheet\">\n";
				String cssContent = "<link href='http://www.careers-portal.example/css/app-responsive.css' rel=\"stylesheet\">\n";
				String jxpCssContent = "<link href='https://www.main-portal.example/sites/default/themes/portaltheme/css/style.css' rel=\"stylesheet\">\n";
				String scriptLib = "<script src=\"https://www.main-portal.example/sites/default/themes/portaltheme/js/jquery-min.js\"></script>\n";
				// On document ready, the script marks the first and last cells, the last row and
				// the even rows of .tableData tables with classes. It wraps responsive tables in a
				// tableOut div and copies each header label into a data-label attribute on the
				// cells of the matching column. It also wraps .tableScroll tables. The style block
				// that follows makes images inside body.respImg full width, except icons with the
				// listed classes, and the string ends by opening the white wrapper div.
				String script = "<script>\n"+
				                "            $(document).ready(function(){\n"+
				                "        if( $(\".tableData\").length > 0){\n"+
				                "            $('.tableData').each(function(){\n"+
				                "                $(this).find('tr').each(function(){\n"+
				                "                    $(this).find('td:first').addClass('firstTd');\n"+
				                "                    $(this).find('th:first').addClass('firstTh');\n"+
				                "                    $(this).find('th:last').addClass('lastTh');\n"+
				                "                });\n"+
				                "                $(this).find('tr:last').addClass('lastTr');\n"+
				                "                $(this).find('tr:even').addClass('evenRow');\n"+
				                "                $(this).find('tr:nth-child(2)').find('th:first').removeClass('firstTh');\n"+
				                "            });\n"+
				                "        };\n"+
				                "\n"+
				                "        // Responsive Table\n"+
				                "        if( $(\".responsiveTable, .Responsivetable, .views-table\").length){\n"+
				                "            $(\".responsiveTable, .Responsivetable, .views-table\").each(function(){\n"+
				                "                $(this).wrap('<div class=\"tableOut\"></div>');\n"+
				                "                $(this).find('td').removeAttr('width');\n"+
				                "                //$(this).find('td').removeAttr('align');\n"+
				                "                var head_col_count =  $(this).find('tr th').size();\n"+
				                "                // loop which replaces td\n"+
				                "                for ( i=0; i <= head_col_count; i++ )  {\n"+
				                "                    // head column label extraction\n"+
				                "                    var head_col_label = $(this).find('tr th:nth-child('+ i +')').text();\n"+
				                "                    // replaces td with <div class=\"column\" data-label=\"label\">\n"+
				                "                    $(this).find('tr td:nth-child('+ i +')').attr(\"data-label\", head_col_label);\n"+
				                "                }\n"+
				                "            });\n"+
				                "        };\n"+
				                "\n"+
				                "        // Responsive Table\n"+
				                "        if( $(\".tableScroll\").length){\n"+
				                "            $(\".tableScroll\").each(function(){\n"+
				                "                $(this).wrap('<div class=\"tableOut\"></div>');\n"+
				                "            });\n"+
				                "        };\n"+
				                "    });\n"+
				                "    </script><style>\n" +
									".bgColorWhite { padding: 10px; background-color: #fff; }\n" +
									".respImg img { width: 100%!important; height: auto!important; } \n" +
									".respImg img.pdfIcon { width: auto!important; } \n" +
									".respImg img.extIcon { width: auto!important; } \n" +
									".respImg img.file-icon { width: auto!important; } \n" +
									".respImg img.rtecenter { width: auto!important; } \n" +
									"</style>\n</head>\n<body class=\"respImg\">\n" +
									"<div class=\"bgColorWhite\">";
				// Closes the wrapper div opened at the end of script, then the body and document.
				String body = "</div></body></html>";
				// replaceAll takes a regex, but "path=" has no special characters. Every
				// occurrence is therefore replaced literally, including any in plain text.
				htmlData=htmlData.replaceAll("path=","href=");
				// Order matters: head material first, then the description inside the wrapper div,
				// then the closing tags.
				String page = header+libraryCssContent+cssContent+jxpCssContent+scriptLib+script+htmlData+body;

				// The base URL makes relative links and image paths in the description resolve
				// against the portal root.
				webView.loadDataWithBaseURL("https://www.main-portal.example/",page, "text/html", "UTF-8", "");
			} else {
				// Nothing to show: only the empty-record view stays visible, and a snackbar
				// repeats the message.
				emptyRecordView.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
				AppUtils.showSnackbar(
						JINContentPageActivity.this,
						webView,
						getResources().getString(R.string.empty_record));
			}
		}

		/* (non-Javadoc)
		 * @see retrofit.Callback#failure(retrofit.RetrofitError)
		 */
		@Override
		public final void failure(RetrofitError error) {
			// Mirrors the empty branch but reports that the server did not respond.
			AppUtils.hideView(findViewById(R.id.progress));
			AppUtils.showSnackbar(JINContentPageActivity.this, webView,
					getResources().getString(R.string.server_not_responding));
			emptyRecordView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
		}

	}

	/**
	 * One instance serves every request this activity makes.
	 */
	public final ContentCallback contentCallback = new ContentCallback();


	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public final void onBackPressed() {
		// Steps back through pages opened inside the WebView and closes the screen only when no
		// history remains.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}

	}

}
