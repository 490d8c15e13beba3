/*
 * Turns copy and paste on or off for one view. args[0] is the view id and args[1] the flag;
 * exceptions are caught and null is returned.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class CopyPasteEnabled implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			int id = args[0].getAsInt();
			boolean isEnabled = args[1].getAsBool();

			WebViewObject wv = WebViewManager.getInstance().getObject(id);
			wv.copyPasteEnabled(isEnabled);

		} catch (Exception e) {

		}

		return null;
	}
}
