package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class SetColorFunction implements FREFunction {

    /**
     * arg1[1] arrives as an int and is passed to the view unchanged; failures are swallowed and
     * null returned.
     */
    public FREObject call(FREContext arg0, FREObject[] arg1) {
        try {
            int objId = arg1[0].getAsInt();
            int color = arg1[1].getAsInt();
            WebViewManager.getInstance().getObject(objId).setColor(color);
        } catch (Exception e) { }
        return null;
    }

}
