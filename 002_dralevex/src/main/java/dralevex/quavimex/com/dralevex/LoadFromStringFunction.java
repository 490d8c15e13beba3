/*
 * Loads the HTML string in args[1] into the view whose id is args[0]. It returns null and swallows
 * exceptions.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class LoadFromStringFunction implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			int id = args[0].getAsInt();
			String html = args[1].getAsString();
			WebViewManager.getInstance().getObject(id).loadFromString(html);

		} catch (Exception e) {}

		return null;
	}
}
