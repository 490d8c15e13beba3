/*
 * Moves the view identified by args[0] to the x in args[1] and the y in args[2] through placeAt.
 * It returns null and ignores exceptions.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class PlaceFunction implements FREFunction {
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			int id = args[0].getAsInt();
			int x = args[1].getAsInt();
			int y = args[2].getAsInt();
			WebViewManager.getInstance().getObject(id).placeAt(x, y);
		} catch (Exception e) {}
		return null;
	}
}
