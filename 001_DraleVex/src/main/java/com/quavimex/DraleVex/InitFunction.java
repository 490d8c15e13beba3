package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class InitFunction implements FREFunction {

    /**
     * args[0] and args[1] are width and height. The calling context goes to the manager; returns
     * the new id, or null if creation throws.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        FREObject res = null;
        try {
            int width = args[0].getAsInt();
            int height = args[1].getAsInt();
            int id = WebViewManager.getInstance().init(width, height, ctx);
            res = FREObject.newObject(id);
            WebViewManager.Log("Init new WebView, id = " + String.valueOf(id));
        } catch (Exception e) {
        }
        return res;
    }

}
