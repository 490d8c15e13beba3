package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ClearFunction implements FREFunction {

    /**
     * args[0] is the view id; errors are swallowed and the caller always gets null.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        try {
            int objId = args[0].getAsInt();
            WebViewManager.getInstance().getObject(objId).clear();
        } catch (Exception e) { }
        return null;
    }

}
