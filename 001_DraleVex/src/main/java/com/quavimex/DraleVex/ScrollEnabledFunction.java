package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ScrollEnabledFunction implements FREFunction {
    /**
     * arg1[0] is the view id and arg1[1] whether scrolling is on; any exception is ignored, null
     * returned.
     */
    public FREObject call(FREContext arg0, FREObject[] arg1) {
        try {
            int objId = arg1[0].getAsInt();
            Boolean isEnabled = arg1[1].getAsBool();
            WebViewManager.getInstance().getObject(objId).scrollEnabled(isEnabled);
        } catch (Exception e) { }
        return null;
    }
}
