/*
 * Asks the view with the id in args[0] to go forward. It returns null and discards any exception.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GoForwardFunction implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			int id = args[0].getAsInt();
			WebViewManager.getInstance().getObject(id).goForward();
		} catch (Exception e) {}
		return null;
	}
}
