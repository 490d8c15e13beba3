package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class EnableRenderingDoneEventFunction implements FREFunction {

    /**
     * args[0] is the view id and args[1] whether the event is wanted; any exception is swallowed
     * and null returned.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        try {
            int objId = args[0].getAsInt();
            boolean isEnabled = args[1].getAsBool();
            WebViewManager.getInstance().getObject(objId).
                enableRenderingDoneEvent(isEnabled);
        } catch (Exception e) {
        }
        return null;
    }

}
