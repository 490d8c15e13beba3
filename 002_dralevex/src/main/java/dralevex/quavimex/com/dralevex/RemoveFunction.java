/*
 * Calls remove on the view whose id is args[0]. It returns null and swallows exceptions.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class RemoveFunction implements FREFunction {
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			int id = args[0].getAsInt();
			WebViewManager.getInstance().getObject(id).remove();
		} catch (Exception e) {}
		return null;
	}
}
