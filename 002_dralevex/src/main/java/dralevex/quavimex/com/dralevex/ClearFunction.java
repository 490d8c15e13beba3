/*
 * Calls clear on the view registered under args[0]. It returns nothing, and errors such as an
 * unknown id are swallowed.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ClearFunction implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			int id = args[0].getAsInt();
			WebViewObject wc = WebViewManager.getInstance().getObject(id);
			wc.clear();
		} catch (Exception e) {}
		return null;
	}
}
