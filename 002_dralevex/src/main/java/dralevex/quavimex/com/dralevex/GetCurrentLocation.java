/*
 * Fetches the current location string from the view with the id in args[0] and returns it as an
 * FREObject, or null when any step throws.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetCurrentLocation implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		FREObject res = null;
		try {
			int id = args[0].getAsInt();

			String url = WebViewManager.getInstance().getObject(id).getCurrentLocation();

			res = FREObject.newObject(url);

		} catch (Exception e) {}
		return res;
	}
}
