package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class PlaceFunction implements FREFunction {

    /**
     * args[0] is the view id, and args[1] and args[2] are the x and y position; errors are ignored
     * and null returned.
     */
    public FREObject call(FREContext ctx, FREObject[] args) {
        try {
            int objId = args[0].getAsInt();
            int x = args[1].getAsInt();
            int y = args[2].getAsInt();
            WebViewManager.getInstance().getObject(objId).placeAt(x, y);
        } catch (Exception e) {
        }
        return null;
    }

}
