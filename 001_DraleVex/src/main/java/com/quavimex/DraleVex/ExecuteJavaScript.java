package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ExecuteJavaScript implements FREFunction {

    /**
     * args[0] is the view id and args[1] the script text; the view's string result comes back, or
     * null if any step throws.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        FREObject res = null;
        try {
            int objId = args[0].getAsInt();
            String js = args[1].getAsString();
            String result = WebViewManager.getInstance().getObject(objId).
                executeJavaScript(js);
            res = FREObject.newObject(result);
        } catch (Exception e) { }
        return res;
    }

}
