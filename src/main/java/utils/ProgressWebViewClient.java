/*
 * Extends WebViewClient to pair each page load with the progress bar: onPageStarted shows it and
 * onPageFinished hides it, each after the base call, so the bar follows every navigation inside
 * the WebView.
 */
package utils;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.dialogs.AppUtils;

/**
 * Shows the given progress bar while a page loads and hides it when the page has finished. Without
 * a progress bar it is a plain WebViewClient, which keeps link taps inside the WebView.
 */
public class ProgressWebViewClient extends WebViewClient {
    public final ProgressBar progressBar;

    public ProgressWebViewClient() {
        // The no-argument form passes null, so the final field holds null and both callbacks hand
        // null to AppUtils.
        this(null);
    }

    public ProgressWebViewClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        AppUtils.showView(progressBar);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AppUtils.hideView(progressBar);
    }
}
