package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class LoadFromURLFunction implements FREFunction {

    /**
     * arg1[0] is the view id and arg1[1] the URL, which is logged in full before loading. Failures
     * are swallowed.
     */
    public FREObject call(FREContext arg0, FREObject[] arg1) {
        WebViewManager.Log("Load from URL");
        try {
            int objId = arg1[0].getAsInt();
            String url = arg1[1].getAsString();
            WebViewManager.Log("URL = " + url);
            WebViewManager.getInstance().getObject(objId).loadFromURL(url);
        } catch (Exception e) {
        }
        return null;
    }

}
