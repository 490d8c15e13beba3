package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class BlockLocationChanges implements FREFunction {

    /**
     * arg1[0] is the view id and arg1[1] the block flag; any failure is swallowed and null
     * returned.
     */
    public FREObject call(FREContext arg0, FREObject[] arg1) {
        try {
            int objId = arg1[0].getAsInt();
            WebViewManager.getInstance().getObject(objId).
                locationChangeBlocked(arg1[1].getAsBool());
        } catch (Exception e) { }
        return null;
    }

}
