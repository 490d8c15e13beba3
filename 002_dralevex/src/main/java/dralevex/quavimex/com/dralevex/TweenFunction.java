/*
 * Moves the view with id args[0] toward the x in args[1] and the y in args[2], over a time in
 * seconds taken from args[3]. It returns null and swallows exceptions.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class TweenFunction implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			int id = args[0].getAsInt();
			int x = args[1].getAsInt();
			int y = args[2].getAsInt();
			// Seconds become milliseconds: 0.25 becomes 250; the cast drops any fraction left
			// over.
			int time = (int) (args[3].getAsDouble() * 1000);

			WebViewManager.getInstance().getObject(id).tweenTo(x, y, time);

		} catch (Exception e) {}

		return null;
	}
}
