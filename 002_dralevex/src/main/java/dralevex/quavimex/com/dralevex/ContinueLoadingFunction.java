/*
 * Tells the view with the id in args[0] to continue loading. It returns null, even when the call
 * throws an Exception.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ContinueLoadingFunction implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			int id = args[0].getAsInt();
			WebViewManager.getInstance().getObject(id).continueLoading();
		} catch (Exception e) {}
		return null;
	}
}
