/*
 * Reads the page title of the view identified by args[0] and returns it as an FREObject. Errors
 * give null instead of a title.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetPageTitle implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {

		FREObject res = null;
		try {
			int id = args[0].getAsInt();

			String title = WebViewManager.getInstance().getObject(id).getPageTitle();

			res = FREObject.newObject(title);

		} catch (Exception e) {}
		return res;
	}
}
