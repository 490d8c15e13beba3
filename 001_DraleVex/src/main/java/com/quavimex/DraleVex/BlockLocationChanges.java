package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class BlockLocationChanges implements FREFunction {

    /**
     * args[0] is the view id and args[1] the block flag; any failure is swallowed and null
     * returned.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        try {
            int objId = args[0].getAsInt();
            WebViewManager.getInstance().getObject(objId).
                locationChangeBlocked(args[1].getAsBool());
        } catch (Exception e) { }
        return null;
    }

}
