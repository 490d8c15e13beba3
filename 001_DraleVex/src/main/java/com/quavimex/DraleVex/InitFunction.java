package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class InitFunction implements FREFunction {

    /**
     * arg1[0] and arg1[1] are width and height. The calling context goes to the manager; returns
     * the new id, or null if creation throws.
     */
    public FREObject call(FREContext arg0, FREObject[] arg1) {
        FREObject res = null;
        try {
            int width = arg1[0].getAsInt();
            int height = arg1[1].getAsInt();
            int id = WebViewManager.getInstance().init(width, height, arg0);
            res = FREObject.newObject(id);
            WebViewManager.Log("Init new WebView, id = " + String.valueOf(id));
        } catch (Exception e) {
        }
        return res;
    }

}
