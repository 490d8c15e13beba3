/*
 * Resizes the view identified by args[0] to the width in args[1] and the height in args[2].
 * Exceptions are ignored, and the result is null.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ResizeFunction implements FREFunction {
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			int id = args[0].getAsInt();
			int w = args[1].getAsInt();
			int h = args[2].getAsInt();

			WebViewManager.getInstance().getObject(id).resize(w, h);
		} catch (Exception e) {}

		return null;
	}
}
