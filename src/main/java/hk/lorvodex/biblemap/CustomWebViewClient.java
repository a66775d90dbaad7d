/*
 * A WebViewClient that shows an optional progress bar while resources load and hides it when a
 * page finishes. For requests whose URL contains one fixed host it only logs the URL and returns
 * null; all other requests go to the base class.
 */
package hk.lorvodex.biblemap;

import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class CustomWebViewClient extends WebViewClient {
    private final static String TAG = "CustomWebViewClient";
    private ProgressBar mProgress;

    /**
     * With no progress bar, the show and hide steps below are skipped.
     */
    public CustomWebViewClient() {}

    public CustomWebViewClient(ProgressBar progressBar) {
        this.mProgress = progressBar;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);

        // Runs for each resource, so a resource loaded after onPageFinished shows the bar again.
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = null;

        if (url.contains("www.mobpage.org")) {
            Log.d(TAG, "CustomWebViewClient web url is :" + url);
        } else {
            response = super.shouldInterceptRequest(view, url);
        }

        return response;
    }
}
