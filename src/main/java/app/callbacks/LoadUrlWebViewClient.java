/*
 * WebView client that keeps every link navigation inside the same WebView.
 */
package app.callbacks;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LoadUrlWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Loading the URL here and returning true stops the system from handing the link
        // elsewhere.
        view.loadUrl(request.getUrl().toString());
        return true;
    }
}
