package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class LoadFromURLFunction implements FREFunction {

    /**
     * args[0] is the view id and args[1] the URL, which is logged in full before loading. Failures
     * are swallowed.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        WebViewManager.Log("Load from URL");
        try {
            int objId = args[0].getAsInt();
            String url = args[1].getAsString();
            WebViewManager.Log("URL = " + url);
            WebViewManager.getInstance().getObject(objId).loadFromURL(url);
        } catch (Exception e) {
        }
        return null;
    }

}
