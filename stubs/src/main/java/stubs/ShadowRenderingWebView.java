// Stand-in for the WebView renderer: Robolectric's WebView has no engine, so its view never takes
// a size or a background and no page load reaches its client. This shadow does just that much,
// and keeps the page's URL and history as a browser does; it renders no page.
package stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(WebView.class)
public class ShadowRenderingWebView extends ShadowWebView {

    @RealObject
    private WebView webView;

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(ViewReflector.class, webView).setFrame(left, top, right, bottom);
    }

    @Override
    @Implementation
    protected void setLayoutParams(ViewGroup.LayoutParams params) {
        reflector(ViewReflector.class, webView).setLayoutParams(params);
    }

    @Override
    @Implementation
    protected void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        webView.setBackground(new ColorDrawable(color));
    }

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        String page = getUrl();
        super.loadUrl(url, additionalHttpHeaders);
        if (url.startsWith("javascript:")) {
            // A script runs in the page, which stays the current one.
            ReflectionHelpers.setField(ShadowWebView.class, this, "originalUrl", page);
        } else {
            pushEntryToHistory(url);
            loadPage(url);
        }
    }

    @Override
    @Implementation
    protected void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        // A URL holds no line breaks, such as those that Base64 text wraps at.
        String url = ("data:" + mimeType + ("base64".equals(encoding) ? ";base64," : ",") + data).replaceAll("[\r\n]", "");
        pushEntryToHistory(url);
        loadPage(url);
    }

    @Override
    @Implementation
    protected void reload() {
        super.reload();
        loadPage(getUrl());
    }

    @Override
    @Implementation
    protected void goBack() {
        if (canGoBack()) {
            super.goBack();
            loadPage(getUrl());
        }
    }

    @Override
    @Implementation
    protected void goForward() {
        if (canGoForward()) {
            super.goForward();
            loadPage(getUrl());
        }
    }

    private void loadPage(final String url) {
        new Handler(Looper.getMainLooper()).post(() -> {
            getWebViewClient().onPageStarted(webView, url, null);
            getWebViewClient().onPageFinished(webView, url);
        });
    }

    @ForType(View.class)
    interface ViewReflector {

        @Direct
        boolean setFrame(int left, int top, int right, int bottom);

        @Direct
        void setLayoutParams(ViewGroup.LayoutParams params);
    }
}
