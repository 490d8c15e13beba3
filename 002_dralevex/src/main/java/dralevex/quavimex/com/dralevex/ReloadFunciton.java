/*
 * Reloads the view with the id in args[0]. Null is returned whether or not an Exception occurs.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ReloadFunciton implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			int id = args[0].getAsInt();
			WebViewManager.getInstance().getObject(id).reload();
		} catch (Exception e) {

		}
		return null;
	}
}
