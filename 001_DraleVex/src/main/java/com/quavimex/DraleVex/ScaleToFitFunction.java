package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ScaleToFitFunction implements FREFunction {

    /**
     * args[0] is the view id and args[1] the scale flag; the call is logged first, and failures
     * are swallowed.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        WebViewManager.Log("ScaleToFit");
        try {
            int objId = args[0].getAsInt();
            boolean isScale = args[1].getAsBool();
            WebViewManager.getInstance().getObject(objId).scaleToFit(isScale);
        } catch (Exception e) { }
        return null;
    }

}
