package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ScrollEnabledFunction implements FREFunction {
    /**
     * args[0] is the view id and args[1] whether scrolling is on; any exception is ignored, null
     * returned.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        try {
            int objId = args[0].getAsInt();
            boolean isEnabled = args[1].getAsBool();
            WebViewManager.getInstance().getObject(objId).scrollEnabled(isEnabled);
        } catch (Exception e) { }
        return null;
    }
}
