package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class RawHeightFunction implements FREFunction {

    /**
     * args[0] is the view id. Returns the view's rawHeight as an int, or null if the lookup or
     * call throws.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        FREObject res = null;
        try {
            int objId = args[0].getAsInt();
            int raw_height = WebViewManager.getInstance().getObject(objId).rawHeight();
            res = FREObject.newObject(raw_height);
        } catch (Exception e) { }
        return res;
    }

}
