/*
 * Shows the view whose id arrives in args[0]. The result is null, and exceptions are discarded.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ShowFunction implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			int id = args[0].getAsInt();

			WebViewManager.getInstance().getObject(id).show();

		} catch (Exception e) {}

		return null;
	}
}
