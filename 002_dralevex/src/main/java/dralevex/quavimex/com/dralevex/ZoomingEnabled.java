/*
 * Host-callable function: args[0] is a view id looked up in WebViewManager, and args[1] turns
 * built-in zoom on or off; exceptions are ignored and null is returned.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ZoomingEnabled implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			int id   = args[0].getAsInt();
			WebViewObject wv = WebViewManager.getInstance().getObject(id);
			wv.zoomingEnabled(args[1].getAsBool());
		} catch(Exception e){}
		return null;
	}
}
