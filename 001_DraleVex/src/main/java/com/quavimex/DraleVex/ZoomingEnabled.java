/*
 * Toggles zoom controls on the view whose id is args[0], using boolean args[1]; any failure, such
 * as an unknown id, is swallowed.
 */
package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ZoomingEnabled implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
        try {
			int id = args[0].getAsInt();
			
			WebViewObject obj = WebViewManager.getInstance().getObject(id);
			
			obj.zoomingEnabled(args[1].getAsBool());
		} catch (Exception e) {
		}
		
		return null;
	}

}
