/*
 * Passes a move request on to the view: args[0] is the id, args[1] and args[2] are the target x
 * and y, and args[3] is the duration in seconds.
 */
package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class TweenFunction implements FREFunction {

    public FREObject call(FREContext ctx, FREObject[] args) {
        try {
            int objId = args[0].getAsInt();
            int x = args[1].getAsInt();
            int y = args[2].getAsInt();
            // Seconds are truncated to whole milliseconds: 0.25 gives 250, and 0.0009 gives 0.
            int time = (int) (args[3].getAsDouble() * 1000);
            WebViewManager.getInstance().getObject(objId).tweenTo(x, y, time);
        } catch (Exception e) { }
        return null;
    }

}
