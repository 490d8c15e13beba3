/*
 * Gives the AIR runtime its table of native functions and links one view id to the context.
 * getFunctions sets id to -1 and maps each name to a new function object. dispose later passes id
 * to the WebViewManager singleton so that view is dropped.
 */
package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class DraleVexContext extends FREContext {

    /**
     * Id passed to removeObject when the context is disposed; -1 means there is no view to remove.
     */
    public int id;

    @Override
    public void dispose() {
        WebViewManager.Log("dispose view #" + String.valueOf(this.id));
        // The -1 guard skips the manager call while the marker set in getFunctions has not been
        // replaced by a real view id.
        if (this.id != -1) {
            WebViewManager.getInstance().removeObject(this.id);
        }
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // Resetting here means id holds -1 from the moment the runtime fetches the function table.
        this.id = -1;
        WebViewManager.Log("Create map with functions");
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        // Keys are the names the ActionScript side calls. Each key gets its own function instance,
        // and a repeated key would replace the earlier entry in the HashMap.
        functionMap.put("init", new InitFunction());
        functionMap.put("canGoBack", new CanGoBackFunciton());
        functionMap.put("canGoForward", new CanGoForwardFunction());
        functionMap.put("goBack", new GoBackFunction());
        functionMap.put("goForward", new GoForwardFunction());
        functionMap.put("reload", new ReloadFunciton());
        functionMap.put("isLoading", new IsLoadingFunction());
        functionMap.put("stopLoading", new StopLoadingFunction());
        functionMap.put("scaleToFit", new ScaleToFitFunction());
        functionMap.put("loadFromURL", new LoadFromURLFunction());
        functionMap.put("loadFromString", new LoadFromStringFunction());
        functionMap.put("place", new PlaceFunction());
        functionMap.put("remove", new RemoveFunction());
        functionMap.put("getLinkURL", new GetLinkURLFunciton());
        functionMap.put("continueLoading", new ContinueLoadingFunction());
        functionMap.put("setColor", new SetColorFunction());
        functionMap.put("getScreenshot", new GetScreenshotFunction());
        functionMap.put("clear", new ClearFunction());
        functionMap.put("rawWidth", new RawWidthFunction());
        functionMap.put("rawHeight", new RawHeightFunction());
        functionMap.put("resize", new ResizeFunction());
        functionMap.put("enableRenderingDoneEvent", new EnableRenderingDoneEventFunction());
        functionMap.put("tween", new TweenFunction());
        functionMap.put("show", new ShowFunction());
        functionMap.put("hide", new HideFunction());
        functionMap.put("scrollEnabled", new ScrollEnabledFunction());
        functionMap.put("zoomingEnabled", new ZoomingEnabled());
        functionMap.put("iOSTapMenuEnabled", new iOSTapMenuEnabled());
        functionMap.put("copyPasteEnabled", new CopyPasteEnabled());
        functionMap.put("getCurrentLocation", new GetCurrentLocation());
        functionMap.put("getPageTitle", new GetPageTitle());
        functionMap.put("blockLocationChanges", new BlockLocationChanges());
        functionMap.put("executeJavaScript", new ExecuteJavaScript());
        // The logged size is 33 for the entries above, and it would drop by one for each key
        // collision.
        WebViewManager.Log("Functions in map: " + functionMap.size());
        return functionMap;
    }

}
