/*
 * Returns the view's rawWidth for the id in args[0] as an FREObject, or null if any step throws.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class RawWidthFunction implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		FREObject res = null;
		try {
			int id = args[0].getAsInt();
			int w = WebViewManager.getInstance().getObject(id).rawWidth();
			res = FREObject.newObject(w);
		} catch (Exception e) {}
		return res;
	}
}
