package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class CopyPasteEnabled implements FREFunction {

    /**
     * args[0] is the view id and args[1] the flag; failures are ignored and the result is always
     * null.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        try {
            int objId = args[0].getAsInt();
            WebViewManager.getInstance().getObject(objId).copyPasteEnabled(args[1].getAsBool());
        } catch (Exception e) { }
        return null;
    }

}
