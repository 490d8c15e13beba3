/*
 * Logs the call, then turns scale-to-fit on or off for the view with id args[0], using the flag in
 * args[1]. It returns null, and exceptions are ignored.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ScaleToFitFunction implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		WebViewManager.Log("ScaleToFit");
		try {
			int id = args[0].getAsInt();
			boolean isScaling = args[1].getAsBool();
			WebViewManager.getInstance().getObject(id).scaleToFit(isScaling);
		} catch (Exception e) {

		}
		return null;
	}
}
