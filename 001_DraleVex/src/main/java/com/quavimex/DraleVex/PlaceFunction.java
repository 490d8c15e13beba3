package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class PlaceFunction implements FREFunction {

    /**
     * arg1[0] is the view id, and arg1[1] and arg1[2] are the x and y position; errors are ignored
     * and null returned.
     */
    public FREObject call(FREContext arg0, FREObject[] arg1) {
        try {
            int objId = arg1[0].getAsInt();
            int x = arg1[1].getAsInt();
            int y = arg1[2].getAsInt();
            WebViewManager.getInstance().getObject(objId).placeAt(x, y);
        } catch (Exception e) {
        }
        return null;
    }

}
