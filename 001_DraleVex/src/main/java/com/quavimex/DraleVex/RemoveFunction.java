package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class RemoveFunction implements FREFunction {

    /**
     * arg1[0] is the view id; this calls the view's own remove and returns null whatever happens.
     */
    public FREObject call(FREContext arg0, FREObject[] arg1) {
        try {
            int objId = arg1[0].getAsInt();
            WebViewManager.getInstance().getObject(objId).remove();
        } catch (Exception e) { }
        return null;
    }

}
