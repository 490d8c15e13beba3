/*
 * Returns the string from the view's getURL for the id in args[0], wrapped for the runtime. An
 * exception leaves the result null.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetLinkURLFunciton implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		FREObject res = null;
		try {
			int id = args[0].getAsInt();
			String url = WebViewManager.getInstance().getObject(id).getURL();
			res = FREObject.newObject(url);
		} catch (Exception e) {}
		return res;
	}
}
