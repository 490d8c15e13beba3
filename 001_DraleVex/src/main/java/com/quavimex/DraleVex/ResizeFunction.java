package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ResizeFunction implements FREFunction {

    /**
     * args[0] is the view id, and args[1] and args[2] are the new width and height; failures
     * return null silently.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        try {
            int objId = args[0].getAsInt();
            int width = args[1].getAsInt();
            int height = args[2].getAsInt();
            WebViewManager.getInstance().getObject(objId).resize(width, height);
        } catch (Exception e) { }
        return null;
    }

}
