/*
 * Switches the rendering-done event on or off for the view whose id is args[0], using the boolean
 * in args[1]. Exceptions are swallowed and null is returned.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class EnableRenderingDoneEventFunction implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			int id = args[0].getAsInt();
			boolean isEnabled = args[1].getAsBool();
			WebViewObject wc = WebViewManager.getInstance().getObject(id);
			wc.enableRenderingDoneEvent(isEnabled);
		} catch (Exception e) {}
		return null;
	}
}
