/*
 * Keeps one process-wide registry that maps integer ids to views. init picks the lowest unused id,
 * records it on the calling context, creates the shared layout on first use and stores the new
 * view. getObject looks views up, and removeObject drops them and disposes them.
 */
package dralevex.quavimex.com.dralevex;

import android.widget.FrameLayout;

import com.adobe.fre.FREContext;

import java.util.Hashtable;

public class WebViewManager {

	private static volatile WebViewManager instance;
	private FrameLayout layout = null;

	private Hashtable<Number, WebViewObject> views = new Hashtable<Number, WebViewObject>();

	/**
	 * Uses double-checked locking on the volatile field, so concurrent first calls still create a
	 * single instance.
	 */
	public static WebViewManager getInstance() {
		WebViewManager localInstance = instance;
		if (localInstance == null) {
			synchronized (WebViewManager.class) {
				localInstance = instance;
				if (localInstance == null) {
					instance = localInstance = new WebViewManager();
				}
			}
		}
		return localInstance;
	}

	public WebViewObject getObject(int id) {
		return views.get(id);
	}

	public void removeObject(int id) {
		WebViewObject wv = views.remove(id);
		if (wv != null) {
			wv.dispose();
		}
	}

	public int init(int width, int height, FREContext ctx) {

		int id = 0;
		// The lowest free id wins. With 0, 1 and 3 taken, the loop stops at 2, so ids freed by
		// removeObject are reused.
		while(views.containsKey(id)) {
			id++;
		}

		((DraleVexContext)ctx).id = id;

		// A single full-screen FrameLayout is added to the activity once, then passed as the
		// parent to every view that init creates.
		if (layout == null) {
			layout = new FrameLayout(ctx.getActivity());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			ctx.getActivity().addContentView(layout, params);
		}

		WebViewObject wv = new WebViewObject();
		wv.init(id, width, height, layout, ctx);

		views.put(id, wv);

		return id;
	}


	static public void Log(String message) {
		android.util.Log.d("DraleVex", message);
	}
}
