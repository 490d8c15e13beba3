/*
 * Forwards a flag that blocks location changes to the view with the id in args[0], taking the flag
 * from args[1]. Any exception is swallowed, and the call returns null.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class BlockLocationChanges implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			int id = args[0].getAsInt();
			boolean isBlocked = args[1].getAsBool();

			WebViewObject wv = WebViewManager.getInstance().getObject(id);
			wv.locationChangeBlocked(isBlocked);

		} catch (Exception e) {

		}

		return null;

	}
}
