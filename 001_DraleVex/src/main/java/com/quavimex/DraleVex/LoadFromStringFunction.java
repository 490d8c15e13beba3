package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class LoadFromStringFunction implements FREFunction {

    /**
     * arg1[0] is the view id and arg1[1] the HTML text to load; failures are swallowed, null
     * returned.
     */
    public FREObject call(FREContext arg0, FREObject[] arg1) {
        try {
            int objId = arg1[0].getAsInt();
            String html = arg1[1].getAsString();
            WebViewManager.getInstance().getObject(objId).loadFromString(html);
        } catch (Exception e) { }
        return null;
    }

}
