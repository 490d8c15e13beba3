/*
 * Enables or disables scrolling for the view whose id is args[0], following the boolean in
 * args[1]. Errors are swallowed and null is returned.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ScrollEnabledFunction implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			int id = args[0].getAsInt();
			boolean scrollValue = args[1].getAsBool();
			WebViewManager.getInstance().getObject(id).scrollEnabled(scrollValue);
		} catch (Exception e) {}
		return null;
	}
}
