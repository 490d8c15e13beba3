/*
 * Host-callable function that ignores its context and arguments and always returns null.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class iOSTapMenuEnabled implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		return null;

	}

}
