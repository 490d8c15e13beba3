/*
 * Binds each extension context to at most one view and exposes the native calls that the AIR side
 * invokes by name. getFunctions gives the runtime a name-to-function map and resets the bound id.
 * WebViewManager.init, reached through the init function, later writes the new view's id into this
 * context. dispose uses that id to tear the view down.
 */
package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class DraleVexContext extends FREContext {
	/**
	 * Holds the id of the view this context created, or -1 before init succeeds.
	 * WebViewManager.init writes it and dispose reads it.
	 */
	public int id;

	@Override
	public void dispose() {
		WebViewManager.Log("dispose view #" + String.valueOf(id));
		// A value of -1 means init never succeeded for this context, so there is no view to
		// remove.
		if (id != -1) {
			WebViewManager.getInstance().removeObject(id);
		}
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// The id is reset here because the runtime asks for the function map before any of these
		// functions, init included, can run.
		id = -1;
		WebViewManager.Log("Create map with functions");
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		// Each key is the name the ActionScript side calls. Some names differ from the view method
		// they reach: place calls placeAt, and getLinkURL calls getURL.
		functions.put("init", new InitFunction());
		functions.put("canGoBack", new CanGoBackFunciton());
		functions.put("canGoForward", new CanGoForwardFunction());
		functions.put("goBack", new GoBackFunction());
		functions.put("goForward", new GoForwardFunction());
		functions.put("reload", new ReloadFunciton());
		functions.put("isLoading", new IsLoadingFunction());
		functions.put("stopLoading", new StopLoadingFunction());
		functions.put("scaleToFit", new ScaleToFitFunction());
		functions.put("loadFromURL", new LoadFromURLFunction());
		functions.put("loadFromString", new LoadFromStringFunction());
		functions.put("place", new PlaceFunction());
		functions.put("remove", new RemoveFunction());
		functions.put("getLinkURL", new GetLinkURLFunciton());
		functions.put("continueLoading", new ContinueLoadingFunction());
		functions.put("setColor", new SetColorFunction());
		functions.put("getScreenshot", new GetScreenshotFunction());
		functions.put("clear", new ClearFunction());
		functions.put("rawWidth", new RawWidthFunction());
		functions.put("rawHeight", new RawHeightFunction());
		functions.put("resize", new ResizeFunction());
		functions.put("enableRenderingDoneEvent", new EnableRenderingDoneEventFunction());
		functions.put("tween", new TweenFunction());
		functions.put("show", new ShowFunction());
		functions.put("hide", new HideFunction());
		functions.put("scrollEnabled", new ScrollEnabledFunction());
		functions.put("zoomingEnabled", new ZoomingEnabled());
		functions.put("iOSTapMenuEnabled", new iOSTapMenuEnabled());
		functions.put("copyPasteEnabled", new CopyPasteEnabled());
		functions.put("getCurrentLocation", new GetCurrentLocation());
		functions.put("getPageTitle", new GetPageTitle());
		functions.put("blockLocationChanges", new BlockLocationChanges());
		functions.put("executeJavaScript", new ExecuteJavaScript());

		WebViewManager.Log("Functions in map: " + functions.size());
		return functions;
	}
}
