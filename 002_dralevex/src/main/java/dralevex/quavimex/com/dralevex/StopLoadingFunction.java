/*
 * Stops loading in the view with the id in args[0]. It returns null and swallows any exception.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class StopLoadingFunction implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			int id = args[0].getAsInt();
			WebViewManager.getInstance().getObject(id).stopLoading();
		} catch (Exception e) {}
		return null;
	}
}
