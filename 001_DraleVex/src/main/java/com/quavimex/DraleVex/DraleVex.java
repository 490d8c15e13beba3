/*
 * Extension entry point for the AIR runtime: each createContext call returns a new
 * DraleVexContext, while initialize and dispose only write log lines.
 */
package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class DraleVex implements FREExtension {

    public FREContext createContext(String extId) {
        WebViewManager.Log("Creating new extension context");
        return new DraleVexContext();
    }

    public void dispose() {
        WebViewManager.Log("Disposing");
    }

    public void initialize() {
        WebViewManager.Log("Initialize");
    }

}
