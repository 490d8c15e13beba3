package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class LoadFromStringFunction implements FREFunction {

    /**
     * args[0] is the view id and args[1] the HTML text to load; failures are swallowed, null
     * returned.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        try {
            int objId = args[0].getAsInt();
            String html = args[1].getAsString();
            WebViewManager.getInstance().getObject(objId).loadFromString(html);
        } catch (Exception e) { }
        return null;
    }

}
