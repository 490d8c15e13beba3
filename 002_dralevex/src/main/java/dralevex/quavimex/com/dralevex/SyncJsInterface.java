package dralevex.quavimex.com.dralevex;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Gets a value out of the page synchronously: getValue injects script, and the page reports back
 * through setValue.
 */
public class SyncJsInterface {

    private final String interfaceName = "SyncJS";
    private String returnValue;
    private CountDownLatch latch;

    public SyncJsInterface() { }

    public String getInterfaceName() {
        return interfaceName;
    }

    // Evaluates the expression in the page and waits up to one second for the page to call setValue back.
    @JavascriptInterface
    public String getValue(WebView webView, String js){
        latch = new CountDownLatch(1);
        // The result is coerced to a string; if the expression throws, setValue receives an empty
        // string.
        webView.loadUrl("javascript:window." + interfaceName + ".setValue((" 
                + "function(){try{return (" + js + ")+\"\";} "
                + "catch(js_eval_err){return '';}})());");
        String value = null;
        try {
            // returnValue is read only if the page called setValue within the second.
            if (latch.await(1, TimeUnit.SECONDS)) {
                value = returnValue;
            }
        } catch (InterruptedException ex) {
            
        }
        return value;
    }

    @JavascriptInterface
    public void setValue(String value){
        returnValue = value;
        // setValue runs on the JavaScript bridge thread, which releases the thread waiting in
        // getValue.
        try{
            latch.countDown();
        } catch (Exception ex){
            
        }
    }
}
