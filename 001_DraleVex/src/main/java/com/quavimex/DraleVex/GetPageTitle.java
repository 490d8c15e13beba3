package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetPageTitle implements FREFunction {

    /**
     * args[0] is the view id. Returns the page title string, or null when the lookup or call
     * throws.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        FREObject res = null;
        try {
            int objId = args[0].getAsInt();
            String result = WebViewManager.getInstance().getObject(objId).
                getPageTitle();
            res = FREObject.newObject(result);
        } catch (Exception e) { }
        return res;
    }

}
