/*
 * Reports as a boolean FREObject whether the view with the id in args[0] is still loading. Null
 * comes back if the lookup or the call throws.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class IsLoadingFunction implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		FREObject res = null;
		try {
			int id = args[0].getAsInt();
			boolean isLoading = WebViewManager.getInstance().getObject(id).isLoading();
			res = FREObject.newObject(isLoading);
		} catch (Exception e) {

		}
		return res;
	}
}
