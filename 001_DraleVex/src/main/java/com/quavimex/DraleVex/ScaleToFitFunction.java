package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ScaleToFitFunction implements FREFunction {

    /**
     * arg1[0] is the view id and arg1[1] the scale flag; the call is logged first, and failures
     * are swallowed.
     */
    public FREObject call(FREContext arg0, FREObject[] arg1) {
        WebViewManager.Log("ScaleToFit");
        try {
            int objId = arg1[0].getAsInt();
            Boolean isScale = arg1[1].getAsBool();
            WebViewManager.getInstance().getObject(objId).scaleToFit(isScale);
        } catch (Exception e) { }
        return null;
    }

}
