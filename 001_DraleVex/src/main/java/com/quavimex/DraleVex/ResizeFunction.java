package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ResizeFunction implements FREFunction {

    /**
     * arg1[0] is the view id, and arg1[1] and arg1[2] are the new width and height; failures
     * return null silently.
     */
    public FREObject call(FREContext arg0, FREObject[] arg1) {
        try {
            int objId = arg1[0].getAsInt();
            int width = arg1[1].getAsInt();
            int height = arg1[2].getAsInt();
            WebViewManager.getInstance().getObject(objId).resize(width, height);
        } catch (Exception e) { }
        return null;
    }

}
