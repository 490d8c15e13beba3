/*
 * Creates a new view through WebViewManager.init, passing args[0] as the width and args[1] as the
 * height. init also binds the view to this context, and the new id is returned. On failure the
 * result is null.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class InitFunction implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {

		FREObject res = null;

		try {
			int id = WebViewManager.getInstance().init(args[0].getAsInt(), args[1].getAsInt(), ctx);
			res = FREObject.newObject(id);
			WebViewManager.Log("Init new WebView, id = " + String.valueOf(id));
		} catch (Exception e) {

		}


		return res;
	}
}
