package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetLinkURLFunciton implements FREFunction {

    /**
     * args[0] is the view id. Returns the view's getURL value as a string, or null on any
     * exception.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        FREObject res = null;
        try {
            int objId = args[0].getAsInt();
            String url = WebViewManager.getInstance().getObject(objId).getURL();
            res = FREObject.newObject(url);
        } catch (Exception e) {}
        return res;
    }

}
