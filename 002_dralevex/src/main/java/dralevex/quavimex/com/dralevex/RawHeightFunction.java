/*
 * Returns the integer from the view's rawHeight for the id in args[0], wrapped as an FREObject, or
 * null if any step throws.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class RawHeightFunction implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		FREObject res = null;
		try {
			int id = args[0].getAsInt();
			int h = WebViewManager.getInstance().getObject(id).rawHeight();
			res = FREObject.newObject(h);
		} catch (Exception e) {}
		return res;
	}
}
