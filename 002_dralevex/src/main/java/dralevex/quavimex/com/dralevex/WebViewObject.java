/*
 * Wraps one Android WebView placed in a FrameLayout for an AIR native extension context. It relays
 * page-loading callbacks to the host as status events, and keeps position, size, colour and
 * settings in fields so the view can be destroyed and rebuilt with the same state. init must run
 * first: it stores the context and layout, sets defaults, builds the view through
 * createWebViewObject and then creates the Handler that clearChecking and tweenTo rely on. A load
 * takes a snapshot of the old content in onPageStarted. onPageFinished then polls with DO_CHECKING
 * until the content changes, and resizes asked for meanwhile are held back until polling ends.
 */
package dralevex.quavimex.com.dralevex;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.adobe.fre.FREContext;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

@SuppressLint("HandlerLeak")
public class WebViewObject {
	/**
	 * Event codes that dispatchEvent sends to the host through dispatchStatusEventAsync, with the
	 * URL or error text as the level argument.
	 */
	public static final String HTML_LOAD_START = "htmlLoadStart";
	public static final String HTML_LOAD_SUCCESS = "htmlLoadSuccess";
	public static final String HTML_LOAD_ERROR = "htmlLoadError";
	public static final String HTML_LOCATION_CHANGED = "htmlLocationChanged";
	public static final String HTML_RENDERING_BEGIN = "htmlBeginRendering";
	/**
	 * Code of the status event that Log sends with every message.
	 */
	private static final String LOGGING = "logMessageArrived";
	
	
	private FrameLayout masterLayout;
	private WebView view;
	private FREContext currentContext;
	private SyncJsInterface jsInterface;

	// Handler message types
	private static final int DO_CHECKING = 0;
	private static final int DO_TWEEN = 1;

	/**
	 * JPEG size of the content taken when a load starts; 0 means no rendering check is pending,
	 * which the DO_CHECKING handler tests first.
	 */
	private int snapshot;
	private Handler handler;
	/**
	 * True while DO_CHECKING polling runs; resize only records sizes while it is set.
	 */
	private boolean isChecking;
	private boolean isResizeDelayed;
	private boolean isLoading;
	private boolean isLocationChangeBlocked;
	private boolean isScrollEnabled;
	private boolean isRemoved;
	private boolean isColorSet;
	private boolean isPlaced;
	private boolean isTweening;
	private boolean isZoomingEnabled;
	/**
	 * Set by the first onPageStarted of a load, or by loadFromString, so later start callbacks of
	 * the same load do not retake the snapshot; onPageFinished acts only while it is set and
	 * clears it.
	 */
	private boolean isRequestSent;
	private boolean isRenderDoneEventEnabled;
	private boolean isCopyPasteEnabled;
	/**
	 * Number of DO_CHECKING polls in the current check; the first poll is immediate and the next
	 * come 200 ms apart, so the 40th, which gives up, arrives about 7.8 s after the page finished.
	 */
	private int checkCount;
	/**
	 * Size from a resize call made during checking, applied with isResizeDelayed once checking
	 * ends.
	 */
	private int res_width;
	private int res_height;
	private int _width;
	private int _height;
	private int _x;
	private int _y;
	private int _color;
	
	/**
	 * Set by stopLoading and cleared by loadFromURL or loadFromString, or by the next
	 * onPageStarted, which it causes to be skipped.
	 */
	private boolean isStopLoading;
	private boolean isScaleToFit;
	
	/**
	 * URL of the most recent reported load start; continueLoading reloads it and getURL returns
	 * it, and it stays null until a start is seen.
	 */
	private String linkURL;
	
	/**
	 * The Handler is built after createWebViewObject, which works because building the view never
	 * touches it; stopLoading, loads, placeAt and tweenTo all need the Handler, so they must
	 * follow init.
	 */
	public void init(int id, int width, int height, FrameLayout layout, FREContext context) {
		currentContext = context;
		masterLayout = layout;
		isPlaced = false;

		_x = 0;
		_y = 0;
		_width = width;
		_height = height;
		
		Log("Create view "+ width+", "+height);
		Log("Loayout size: "+layout.getWidth()+", "+layout.getHeight());

		isScaleToFit = true;
		isScrollEnabled = true;
		isRenderDoneEventEnabled = true;
		isRemoved = false;
		isZoomingEnabled = false;
		isCopyPasteEnabled = true;
		
		createWebViewObject();

		// Compares snapshots until the page content changes, then reports rendering begin
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DO_CHECKING:
					Log("Do checking...");
					if (snapshot != 0) {
						Log("Snapshot is not null");

						// Counted before the test, so the 40th message gives up without taking
						// another snapshot.
						checkCount++;

						if (checkCount == 40) {
							snapshot = 0;
							// isChecking is cleared before resize is called, so resize applies the
							// held size instead of deferring it again.
							isChecking = false;

							if (isResizeDelayed) {
								resize(res_width, res_height);
							}

							Log("Probably the same page reloaded, dispatching the rendering begin event");
							dispatchEvent(HTML_RENDERING_BEGIN);
							return;
						}

						// An equal compressed size is read as unchanged content, so the check is
						// repeated 200 ms later.
						int newSnapshot = makeSnapshot();
						if (snapshot == newSnapshot) {
							handler.sendEmptyMessageDelayed(DO_CHECKING, 200);
						} else {
							Log("Rendering begin event dispatched");
							dispatchEvent(HTML_RENDERING_BEGIN);
							snapshot = 0;
							isChecking = false;

							if (isResizeDelayed) {
								resize(res_width, res_height);
							}
						}
					}
					
					break;
				}
			}
		};	
	}
	
	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	public void createWebViewObject() {
		Log("CreateWebViewObject");
		
		// A WebView needs an Activity, which the FRE context provides.
		view = new WebView(currentContext.getActivity());
		
		
		// Remote debugging is turned on only for debuggable apps on Android 4.4 (KitKat) or later,
		// where the static call exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (currentContext.getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
		    WebView.setWebContentsDebuggingEnabled(true);
		}
		
		view.setScrollContainer(false);
		view.getSettings().setJavaScriptEnabled(true);

		// Gives the view its bounds at once, so getWidth and getHeight, which makeSnapshot uses
		// for the bitmap size, are not zero before a layout pass.
		view.layout(_x, _y, _x + _width, _y + _height);
		FrameLayout.LayoutParams lpr = new FrameLayout.LayoutParams(_width, _height);
		lpr.leftMargin = _x;
		lpr.topMargin = _y;
		view.setLayoutParams(lpr);

		masterLayout.addView(view);

		// Every WebView, a rebuilt one too, gets the one interface registered.
		if (jsInterface == null) {
			jsInterface = new SyncJsInterface();
		}
		view.addJavascriptInterface(jsInterface, jsInterface.getInterfaceName());
		
		// A new view starts GONE; placeAt makes it visible.
		hide();
		Log("w = " + (view.getWidth() + ", h = " + view.getHeight()) + "(" + _height + ")");
		
		Log("WebView created");
		Log("Setting webViewClient");
		
		// With scrolling off, only MOVE events are consumed, which stops drag scrolling; DOWN and
		// UP still reach the WebView, so links stay tappable.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!isScrollEnabled) {
					Log("Scroll disabled");
					if (event.getAction() == MotionEvent.ACTION_UP) {
						v.performClick();
					}
				
					return (event.getAction() == MotionEvent.ACTION_MOVE);
				} else {
					return false;
				}
			}
		});
		
		view.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// A finish is handled once per load; a second finish without a new start finds
				// isRequestSent false and is ignored.
				if (isRequestSent && !isRemoved) {
					isLoading = false;
					isRequestSent = false;
					dispatchEvent(HTML_LOAD_SUCCESS, url);
					Log("Load Done");
					
					Log("Rendering done event is " + ((isRenderDoneEventEnabled) ? "YES" : "NO"));
					if (isRenderDoneEventEnabled) {
						Log("RenderingDone is enabled");
						isChecking = true;
						checkCount = 0;

						handler.sendEmptyMessage(DO_CHECKING);
					}
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Skips exactly one start callback after stopLoading(), unless a new load is asked
				// for first.
				if (isStopLoading) {
					isStopLoading = false;
					return;
				}
				if (!isRemoved) {
					isLoading = true;
					linkURL = url;
					Log("LoadStart, url = " + url);
					dispatchEvent(HTML_LOAD_START, url);
					// Only the first start of a load snapshots the old content, which the
					// DO_CHECKING polls compare against.
					if (!isRequestSent) {
						if (isRenderDoneEventEnabled) {
							snapshot = makeSnapshot();
						}
						isRequestSent = true;
					}
				}
			}
			
			@Override
			public void onReceivedError(WebView view, int errCode, String description, String failingURL) {
				if (!isRemoved) {
					dispatchEvent(HTML_LOAD_ERROR, String.valueOf(errCode) + " - " + description);
				}
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean res;
				if (isRemoved) {
					res = false;
				} else {
					dispatchEvent(HTML_LOCATION_CHANGED, url);
					// Returning true cancels the navigation; the location change event is sent
					// whether or not it is blocked.
					res = isLocationChangeBlocked;
				}
				return res;
			}
		});
		Log("WebViewClient is set");
		
		// Applies the stored settings to the new view, so a view rebuilt by clear or placeAt keeps
		// the earlier choices.
		scaleToFit(isScaleToFit);
		scrollEnabled(isScrollEnabled);
		zoomingEnabled(isZoomingEnabled);
		copyPasteEnabled(isCopyPasteEnabled);
		
		isRemoved = false;
		
		Log("WebView is added to layout");
		
	}
	
	/**
	 * Runs the code as a javascript: URL, which gives no result back, so the return value is
	 * always null.
	 */
	public String executeJavaScript(String code) throws InterruptedException {
		if (view != null) {
			view.loadUrl("javascript:" + code);	
		}
		
		return null;
	}
	
	public void scrollEnabled(boolean isEnabled) {
		isScrollEnabled = isEnabled;
		view.setHorizontalScrollBarEnabled(isEnabled);
		view.setVerticalScrollBarEnabled(isEnabled);
	}
	
	public WebView get() {
		return view;
	}
	
	public int width() {
		return view.getWidth();
	}
	
	public int height() {
		return view.getHeight();
	}
	
	public boolean canGoBack() {
		return view.canGoBack();
	}
	
	public boolean canGoForward() {
		return view.canGoForward();
	}
	
	public void goBack() {
		view.goBack();
	}
	
	public void goForward() {
		view.goForward();
	}
	
	public boolean isLoading() {
		return isLoading;
	}
	
	/**
	 * Pending checks are cancelled and the flags reset before the WebView stops, and the skip flag
	 * makes onPageStarted ignore the next start callback.
	 */
	public void stopLoading() {
		Log("stopLoading");
		clearChecking();
		isRequestSent = false;
		isLoading = false;
		isStopLoading = true;
		
		view.stopLoading();
	}
	
	public void scaleToFit(boolean isScale) {
		isScaleToFit = isScale;
		view.getSettings().setLoadWithOverviewMode(isScale);
		view.getSettings().setUseWideViewPort(isScale);
	}
	
	public void reload() {
		view.reload();
	}
	
	/**
	 * Dropping the skip flag lets the coming onPageStarted report this load even after a
	 * stopLoading.
	 */
	public void loadFromURL(String url) {
		clearChecking();
		isStopLoading = false;
		view.loadUrl(url);
	}
	
	/**
	 * isRequestSent is set here and the snapshot is taken after loadData, so onPageStarted will
	 * not take another; the UTF-8 bytes are Base64-encoded so that loadData keeps non-ASCII text
	 * and characters such as '#' and '%'.
	 */
	public void loadFromString(String str) {
		clearChecking();
		isStopLoading = false;
		Log("loadFromString");
		isRequestSent = true;
		
		String base64EncodedString = null;
		try {
			base64EncodedString = Base64.encodeToString(str.getBytes("UTF-8"), Base64.DEFAULT);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		view.loadData(base64EncodedString, "text/html; charset=utf-8", "base64");
		if (isRenderDoneEventEnabled) {
			snapshot = makeSnapshot();
		}
	}
	
	/**
	 * Afterwards view is null, and methods that use it directly, such as show, resize or setColor,
	 * need placeAt or clear to rebuild it first; isRemoved makes callbacks from the old view send
	 * no events.
	 */
	public void remove() {
		Log("Remove");
		if (view != null) {
			view.stopLoading();
			
			clearChecking();
			
			masterLayout.removeView(view);
			view.destroy();
			view = null;
			isPlaced = false;
		}
		
		isRemoved = true;
	}
	
	public void dispose() {
		Log("Dispose");
		
		remove();

	}
	
	/**
	 * Cancels any running tween so it cannot move the view again, and rebuilds the view if remove
	 * had destroyed it.
	 */
	public void placeAt(int x, int y) {
		
		if (isTweening) {
			isTweening = false;
			handler.removeMessages(DO_TWEEN);
		}	
		
		_x = x;
		_y = y;
		
		if (view == null) {
			createWebViewObject();
		}
		
		if (view.getVisibility() != View.VISIBLE) {
			show();
		}
		
		FrameLayout.LayoutParams lpr = new FrameLayout.LayoutParams(_width, _height);
		lpr.leftMargin = _x;
		lpr.topMargin = _y;
		view.setLayoutParams(lpr);
		
		isPlaced = true;
	}
	
	
	/**
	 * During a rendering check the size is only recorded; clearChecking or the end of polling
	 * calls this again to apply it.
	 */
	public void resize(int width, int height) {
		if (isChecking) {
			res_width = width;
			res_height = height;
			isResizeDelayed = true;
		} else {
			_width = width;
			_height = height;
			Log("Resize "+ width+", "+height);
			view.layout(_x, _y, _x + _width, _y + _height);
			view.getLayoutParams().width = _width;
			view.getLayoutParams().height = _height;
			isResizeDelayed = false;
		}
	}
	
	public void continueLoading() {
		loadFromURL(linkURL);
	}
	
	public void setColor(int color) {
		Log("setColor = " + color);
		_color = color;
		
		view.getSettings();
		view.setBackgroundColor(color);
		isColorSet = true;
	}
	
	/**
	 * Replaces the WebView with a fresh one in the same place, restoring the background colour if
	 * one was set.
	 */
	public void clear() {
		Log("Clear");

		// remove() clears isPlaced, so it is read first.
		boolean wasPlaced = isPlaced;
		remove();

		if (wasPlaced) {
			placeAt(_x, _y);
		} else {
			createWebViewObject();
		}

		if (isColorSet) {
			setColor(_color);
		}
	}
	
	/**
	 * Copies the drawing cache into a new bitmap, so the result stays valid after the cache is
	 * turned off.
	 */
	public Bitmap makeScreenshot() {
		Log("Make screenshot ("+view.getWidth()+", "+view.getHeight()+")");
		view.setDrawingCacheEnabled(true);
		Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return bmp;
	}
	
	public void show() {
		Log("Show");
		view.setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		Log("Hide");
		view.setVisibility(View.GONE);
	}
	
	/**
	 * Example: from x 0 to 100 over 400 ms, a step with 300 ms left has done 0.25 and sets x to
	 * 25; a time of 0 leaves remaining at or below 0, so the view jumps straight to x, y without
	 * dividing by zero.
	 */
	public void tweenTo(final int x, final int y, final long time) {
		final int fromX = _x;
		final int fromY = _y;
		final long start = SystemClock.uptimeMillis();

		handler.removeMessages(DO_TWEEN);
		isTweening = true;

		// Each step moves the view by the share of the time gone and runs as a DO_TWEEN message,
		// so placeAt can stop it; the last step lands exactly on x, y.
		new Runnable() {
			@Override
			public void run() {
				if (view == null) {
					isTweening = false;
					return;
				}

				long remaining = start + time - SystemClock.uptimeMillis();
				float done = (remaining > 0) ? 1f - remaining / (float) time : 1f;
				_x = fromX + Math.round((x - fromX) * done);
				_y = fromY + Math.round((y - fromY) * done);

				FrameLayout.LayoutParams lpr = new FrameLayout.LayoutParams(_width, _height);
				lpr.leftMargin = _x;
				lpr.topMargin = _y;
				view.setLayoutParams(lpr);

				if (remaining > 0) {
					// Asynchronous, so that layout passes do not hold the steps back.
					Message step = Message.obtain(handler, this);
					step.what = DO_TWEEN;
					step.setAsynchronous(true);
					handler.sendMessageDelayed(step, Math.min(remaining, 20));
				} else {
					isTweening = false;
				}
			}
		}.run();
	}

	public String getURL() {
		return linkURL;
	}	
	
	public int rawWidth() {
		return view.getWidth();
	}
	
	public int rawHeight() {
		return view.getHeight();
	}
	
	/**
	 * Read when a load starts, to take the snapshot, and when it finishes, to start polling.
	 */
	public void enableRenderingDoneEvent(Boolean is_enabled) {
		isRenderDoneEventEnabled = is_enabled;
	}
	
	public void copyPasteEnabled(Boolean is_enabled) {
		isCopyPasteEnabled = is_enabled;
		view.setLongClickable(is_enabled);
	}
	
	public void zoomingEnabled(Boolean is_enabled) {
		isZoomingEnabled = is_enabled;
		view.getSettings().setBuiltInZoomControls(is_enabled);
	}
	
	/**
	 * Read by shouldOverrideUrlLoading for each link navigation.
	 */
	public void locationChangeBlocked(Boolean is_enabled) {
		Log("LocationChangeBlocked = " + ((is_enabled) ? "true" : "false"));
		isLocationChangeBlocked = is_enabled;
	}
	
	public String getCurrentLocation() {
		return view.getUrl();
	}
	
	public String getPageTitle() {
		return view.getTitle();
	}
	
	/* Privates */
	
	private void clearChecking() {
		handler.removeMessages(DO_CHECKING);
		isChecking = false;
		snapshot = 0;

		if (isResizeDelayed) {
			resize(res_width, res_height);
		}
	}
	
	private void dispatchEvent(String eventType) {
		dispatchEvent(eventType, "");
	}

	private void dispatchEvent(String eventType, String code) {
		Log("Dispatch event: " + eventType);
		currentContext.dispatchStatusEventAsync(eventType, code);
	}
	
	// Returns the JPEG-compressed size of the current view content as a cheap fingerprint
	private int makeSnapshot() {
		Log("Make snapshot ("+view.getWidth()+", "+view.getHeight()+")");
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

		return stream.size();
	}
	
	/**
	 * ctx.id assumes the context is a DraleVexContext. Every log line is also sent to the host
	 * as a status event.
	 */
	private void Log(String msg) {
		DraleVexContext ctx = (DraleVexContext)currentContext;
		WebViewManager.Log("(" + Thread.currentThread().getId() + ") #" + ctx.id + ": " + msg);
		currentContext.dispatchStatusEventAsync(LOGGING, msg);
	}

}
