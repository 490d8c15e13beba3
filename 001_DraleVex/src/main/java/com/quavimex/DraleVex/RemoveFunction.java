package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class RemoveFunction implements FREFunction {

    /**
     * args[0] is the view id; this calls the view's own remove and returns null whatever happens.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        try {
            int objId = args[0].getAsInt();
            WebViewManager.getInstance().getObject(objId).remove();
        } catch (Exception e) { }
        return null;
    }

}
