package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class SetColorFunction implements FREFunction {

    /**
     * args[1] arrives as an int and is passed to the view unchanged; failures are swallowed and
     * null returned.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        try {
            int objId = args[0].getAsInt();
            int color = args[1].getAsInt();
            WebViewManager.getInstance().getObject(objId).setColor(color);
        } catch (Exception e) { }
        return null;
    }

}
