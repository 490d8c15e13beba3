/*
 * Logs the request and the URL, then loads args[1] into the view with the id in args[0]. Failures
 * are caught silently, and null is returned.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class LoadFromURLFunction implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		// This log sits outside the try block, so it is written even when reading the arguments
		// fails.
		WebViewManager.Log("Load from URL");
		try {
			int id = args[0].getAsInt();
			String url = args[1].getAsString();
			WebViewManager.Log("URL = " + url);
			WebViewManager.getInstance().getObject(id).loadFromURL(url);
		} catch (Exception e) {

		}
		return null;
	}
}
