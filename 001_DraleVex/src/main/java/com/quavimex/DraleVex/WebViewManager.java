/*
 * Keeps one process-wide registry of web views keyed by small integer ids. All of them share a
 * single full-screen FrameLayout, which the first init adds to the activity. Callers create a view
 * with init, reach it by id with getObject and free it with removeObject, after which the id can
 * be handed out again.
 */
package com.quavimex.DraleVex;

import android.util.Log;
import android.widget.FrameLayout;

import com.adobe.fre.FREContext;

import java.util.Hashtable;

public class WebViewManager {
	private Hashtable<Number, WebViewObject> views;
	private FrameLayout layout = null;
	
	private volatile static WebViewManager instance = null;
	public static WebViewManager getInstance() {
		if (instance == null) {
			synchronized (WebViewManager.class) {
				if (instance == null) {
					instance = new WebViewManager();
				}
			}
		}
		return instance;
	}
	
	public WebViewManager() {
		views = new Hashtable<Number, WebViewObject>();
	}
	
	/**
	 * Picks the lowest unused id, so with ids 0 and 2 taken it returns 1. The context must be a
	 * DraleVexContext, because the id is written into it.
	 */
	public int init(int w, int h, FREContext currentContext) {
		// Get free index
		int gID = 0;
		while (true) {
			if (!views.containsKey(gID)) {
				break;
			}
			
			++gID;
		}
		((DraleVexContext) currentContext).id = gID;
		
		if (layout == null) {
			layout = new FrameLayout(currentContext.getActivity());
            FrameLayout.LayoutParams lpr = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	        currentContext.getActivity().addContentView(layout, lpr);
		}
		
        WebViewObject wvo = new WebViewObject ();
        wvo.init(gID, w, h, layout, currentContext);
        
        views.put(gID, wvo);
        
        return gID;
	}
	
	public WebViewObject getObject(int idx) {
		return views.get(idx);
	}
	
	public void removeObject(int _id) {
		WebViewObject wvo = views.remove(_id);
		if (wvo != null) {
			wvo.dispose();
		}
	}
	
	public static void Log(String msg) {
		Log.d("DraleVex", msg);
	}
}
