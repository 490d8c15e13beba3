/*
 * Passes the integer color in args[1] to setColor on the view with id args[0]. It returns null and
 * ignores any exception.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class SetColorFunction implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			int id = args[0].getAsInt();
			int color = args[1].getAsInt();
			WebViewManager.getInstance().getObject(id).setColor(color);
		} catch (Exception e) {}
		return null;
	}
}
