package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GoForwardFunction implements FREFunction {

    /**
     * args[0] is the view id; any exception is swallowed and null is always returned.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        try {
            int objId = args[0].getAsInt();
            WebViewManager.getInstance().getObject(objId).goForward();
        } catch (Exception e) { 
        }
        return null;
    }

}
