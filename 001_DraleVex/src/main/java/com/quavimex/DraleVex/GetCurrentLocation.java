package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetCurrentLocation implements FREFunction {

    /**
     * args[0] is the view id. Returns the view's current location string, or null when the lookup
     * or call throws.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        FREObject res = null;
        try {
            int objId = args[0].getAsInt();
            String result = WebViewManager.getInstance().getObject(objId).
                getCurrentLocation();
            res = FREObject.newObject(result);
        } catch (Exception e) { }
        return res;
    }

}
