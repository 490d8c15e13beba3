package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ClearFunction implements FREFunction {

    /**
     * arg1[0] is the view id; errors are swallowed and the caller always gets null.
     */
    public FREObject call(FREContext arg0, FREObject[] arg1) {
        try {
            int objId = arg1[0].getAsInt();
            WebViewManager.getInstance().getObject(objId).clear();
        } catch (Exception e) { }
        return null;
    }

}
