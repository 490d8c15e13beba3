package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class IsLoadingFunction implements FREFunction {

    /**
     * args[0] is the view id. The caller gets a Boolean, or null rather than false when anything
     * throws.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        FREObject res = null;
        try {
            int objId = args[0].getAsInt();
            boolean result = WebViewManager.getInstance().getObject(objId).isLoading();
            res = FREObject.newObject(result);
        } catch (Exception e) {}
        return res;
    }

}
