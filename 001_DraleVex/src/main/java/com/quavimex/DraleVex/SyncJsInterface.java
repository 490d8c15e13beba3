/*
 * Evaluates a JavaScript expression in a WebView and returns its string value to a caller that
 * blocks. getValue loads a javascript: URL that hands the result to setValue through
 * window.SyncJS, then waits on a one-count latch that setValue releases. Both calls share
 * returnValue and latch.
 */
package com.quavimex.DraleVex;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SyncJsInterface {

    private final String interfaceName = "SyncJS";
    private String returnValue;
    private CountDownLatch latch;

    public String getInterfaceName() {
        return this.interfaceName;
    }

    public String getValue(WebView webView, String expr) {
        latch = new CountDownLatch(1);
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:window.");
        sb.append(interfaceName);
        sb.append(".setValue(");
        // Adding an empty string turns the result into a string, for example 3 becomes "3", and
        // any thrown error yields '' instead.
        sb.append("(function(){try{return (");
        sb.append(expr);
        sb.append(")+\"\";} catch(js_eval_err){return '';}})");
        sb.append("());");
        webView.loadUrl(sb.toString());
        try {
            // waits at most one second for the page to call setValue; without an answer, null
            if (!latch.await(1, TimeUnit.SECONDS)) {
                return null;
            }
        } catch (InterruptedException e) {
            return null;
        }
        return returnValue;
    }

    @JavascriptInterface
    public void setValue(String value) {
        returnValue = value;
        try {
            latch.countDown();
        } catch (Exception e) { }
    }

}
