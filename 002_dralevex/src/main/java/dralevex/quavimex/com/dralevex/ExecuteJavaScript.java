/*
 * Runs the script string in args[1] inside the view whose id is args[0] and returns the view's
 * string result. On any exception, the caller receives null.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ExecuteJavaScript implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
        FREObject res = null;
        try {
            int id = args[0].getAsInt();
            // The script source is passed unchanged to the view's executeJavaScript.
            String jsCall = args[1].getAsString();
            
            String execJsResult = WebViewManager.getInstance().getObject(id)
                .executeJavaScript(jsCall);

            res = FREObject.newObject(execJsResult);
        } catch (Exception e) {
            
        }
		return res;
	}
}
