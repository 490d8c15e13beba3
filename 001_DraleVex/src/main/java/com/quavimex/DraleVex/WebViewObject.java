/*
 * Wraps one WebView that sits in the shared layout, placed by its margins, and reports its page
 * lifecycle to the extension context as status events. A load records a snapshot, which is the
 * JPEG size of the rendered view. After the page finishes, handler messages poll every 200 ms
 * until that size changes, or give up after 40 checks, and then send the rendering-begin event.
 * Resizes asked for during polling are held back until polling ends. remove destroys the WebView,
 * and placeAt or clear rebuild it with the stored settings.
 */
package com.quavimex.DraleVex;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import java.nio.charset.StandardCharsets;

@SuppressLint("HandlerLeak")
public class WebViewObject {
	private WebView view;
	private SyncJsInterface jsInterface;
	private FREContext currentContext;
	private FrameLayout masterLayout;
	public static final String HTML_LOAD_START = "htmlLoadStart";
	public static final String HTML_LOAD_SUCCESS = "htmlLoadSuccess";
	public static final String HTML_LOAD_ERROR = "htmlLoadError";
	public static final String HTML_LOCATION_CHANGED = "htmlLocationChanged";
	public static final String HTML_RENDERING_BEGIN	= "htmlBeginRendering";
	
	private static final String LOGGING = "logMessageArrived";
	private static final int DO_CHECKING = 0;
	private static final int DO_TWEEN = 1;
	
	private boolean isLoading;
	private boolean isRenderDoneEventEnabled;
	private boolean isScrollEnabled;
	private boolean isScaleToFit;
	private boolean isCopyPasteEnabled;
	private boolean isZoomingEnabled;
	/**
	 * True from the start of a request until its onPageFinished; a finish that arrives while this
	 * is false reports nothing.
	 */
	private boolean isRequestSent;
	/**
	 * Set by stopLoading so that the next onPageStarted is swallowed once instead of being
	 * reported.
	 */
	private boolean isStopLoading;
	private boolean isPlaced;
	private boolean isChecking;
	private boolean isLocationChangeBlocked;
	private int _x, _y, _width, _height;
	/**
	 * Size requested by resize during polling, applied when polling ends; only the latest request
	 * is kept.
	 */
	private int res_width, res_height;
	/**
	 * JPEG byte size taken at load start; 0 means no check is pending, and a poll that sees 0
	 * stops.
	 */
	private int snapshot;
	private int checkCount;
	private String linkURL;
	private boolean isResizeDelayed;
	private boolean isRemoved;
	private int _color;
	private boolean isColorSet;
	
	private Handler handler;

	
	
	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
	public void init (int gID, int w, int h, FrameLayout layout, FREContext context) {
		currentContext = context;
		masterLayout = layout;
		isPlaced = false;
		_x = 0;
		_y = 0;
		_width = w;
		_height = h;
		Log("Create view " + Integer.toString(w) + ", " + Integer.toString(h));
		Log("Loayout size: " + Integer.toString(layout.getWidth()) + ", " + Integer.toString(layout.getHeight()));
		layout = null;
		
		isScaleToFit = true;
		isScrollEnabled = true;
        isRenderDoneEventEnabled = true;
        isRemoved = false;
		isZoomingEnabled = false;
		isCopyPasteEnabled = true;
		
		createWebViewObject();
		
		// Created without a Looper argument, so it handles messages on the looper of the thread
		// that calls init.
		handler = new Handler () {
        	public void handleMessage (Message message) {
        		switch (message.what) {
        			case DO_CHECKING:
        				Log("Do checking...");
        				
        				if (snapshot == 0) {
        					break;
        				}
        				
        				Log("Snapshot is not null");
        				
        				// The 40th message gives up without comparing. The first check runs at
        				// once and each later one 200 ms after, so the cutoff comes about 7.8
        				// seconds after the finish.
        				++checkCount;
        				if (checkCount == 40) {
        					snapshot = 0;
        					isChecking = false;
        					
        					if (isResizeDelayed) {
        						resize(res_width, res_height);
        					}
        					
        					Log("Probably the same page reloaded, dispatching the rendering begin event");
        					dispatchEvent(HTML_RENDERING_BEGIN);
        					
        					break;
        				}
        				
        				// A different JPEG size counts as changed pixels; two renderings that
        				// compress to the same size go unnoticed until the cutoff.
        				if (snapshot != makeSnapshot()) {
        					Log("Rendering begin event dispatched");
        					dispatchEvent(HTML_RENDERING_BEGIN);
        					snapshot = 0;
        					isChecking = false;
        					
        					if (isResizeDelayed) {
        						resize(res_width, res_height);
        					}
        					
        					break;
        				}
        				
        				handler.sendEmptyMessageDelayed(DO_CHECKING, 200);
        			break;
        		}
        	}
        };
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
	public void createWebViewObject() {
		//create WebView
		Log("CreateWebViewObject");
		view = new WebView(currentContext.getActivity());

		view.setScrollContainer(false);
		
		view.getSettings().setJavaScriptEnabled(true);
		
        // The view gets the stored position and size and is added hidden, so it only appears once
        // placeAt shows it.
        view.layout(_x, _y, _x + _width, _y + _height);
        FrameLayout.LayoutParams lpr = new FrameLayout.LayoutParams(_width, _height);
        lpr.leftMargin = _x;
        lpr.topMargin = _y;
        view.setLayoutParams(lpr);
        
        masterLayout.addView(view);
        
        // The interface object is made once and attached again to each rebuilt WebView.
        if (jsInterface == null) {
        	jsInterface = new SyncJsInterface ();
        }
        view.addJavascriptInterface(jsInterface, jsInterface.getInterfaceName());
        
        hide();
        
        Log("w = " + Integer.toString(view.getWidth()) + ", h = "+Integer.toString(view.getHeight()) + "("+Integer.toString(_height)+")");
		
        Log("WebView created");
        
		Log("Setting webViewClient");
		// With scrolling off, move events are consumed so the page cannot scroll, while down and
		// up still reach the WebView; on up, performClick is also called.
		view.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        if (isScrollEnabled) {
		            return false;
		        } else {
					Log("Scroll disabled");
					
		            if (event.getAction() == MotionEvent.ACTION_UP){	
		                v.performClick();
		            }
		            
		            if (event.getAction() == MotionEvent.ACTION_MOVE) {
		                return true;
		            }
		        }

		        return false;
		    }
		});
        view.setWebViewClient(new WebViewClient() {
    		public void onPageFinished(WebView view, String url) {
    			// Only a finish that follows a tracked request counts, so a late finish after
    			// stopLoading, which clears isRequestSent, dispatches nothing.
    			if (!isRequestSent) {
    				return;
    			}
    			
    			if (isRemoved) {
    				return;
    			}
    			
    			isLoading = false;
    			isRequestSent = false;
    			
    			dispatchEvent(HTML_LOAD_SUCCESS, url);
  			
    			Log("Load Done");
    			
    			Log("Rendering done event is " + (isRenderDoneEventEnabled ? "YES" : "NO"));
    			
    			if (!isRenderDoneEventEnabled) {
    				return;
    			}
    			
    			Log("RenderingDone is enabled");
    			
    			// Polling starts at once, and checkCount restarts so that each load gets its own
    			// 40 checks.
    			isChecking = true;
    			checkCount = 0;
    			handler.sendEmptyMessage(DO_CHECKING);
    		}
    		
        	@SuppressLint("NewApi")
    		public void onPageStarted(WebView view, String url, Bitmap favicon) {
        		// Exactly one start after stopLoading is ignored, and the flag is cleared;
        		// loadFromURL and loadFromString also clear it.
        		if (isStopLoading) {
        			isStopLoading = false;
        			return;
        		}
        		
  			
    			if (isRemoved) {
    				return;
    			}
    			
    			isLoading = true;
    			
        		linkURL = url;
    			
        		Log ("LoadStart, url = " + url);
    			
    			dispatchEvent(HTML_LOAD_START, url);
        		
    			// The snapshot is taken only on the first start of a request, so later starts
    			// before the finish, such as redirects, keep the first image to compare against.
    			if (!isRequestSent) {
    				if (isRenderDoneEventEnabled) {
    					snapshot = makeSnapshot ();
    				}
    				
    				isRequestSent = true;
    			}
            }
        	
        	@Override
        	public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
    			if (isRemoved) {
    				return;
    			}
    			
    			dispatchEvent(HTML_LOAD_ERROR, (errorCode + " - " + description));
            }
        	
        	@Override
        	public boolean shouldOverrideUrlLoading (WebView view, String url) {
    			if (isRemoved) {
    				return false;
    			}
    			
    			dispatchEvent(HTML_LOCATION_CHANGED, url);
    			
        		//is disallowed location changing
        		return isLocationChangeBlocked;
        	}
        });
        Log("WebViewClient is set");
        
        // The stored flags are applied to the new WebView, so a view rebuilt by clear or placeAt
        // keeps the earlier settings.
        scaleToFit(isScaleToFit);
        scrollEnabled(isScrollEnabled);
        zoomingEnabled(isZoomingEnabled); 
        copyPasteEnabled(isCopyPasteEnabled);
        
        // Resetting this lets the new WebView's callbacks dispatch events again after remove.
        isRemoved = false;
        
        Log("WebView is added to layout");
	}
	
	/**
	 * Runs the code by loading a javascript: URL; no result is read back, so null is returned
	 * every time.
	 */
	public String executeJavaScript(String code) throws InterruptedException {
		String ret = null;	
        if (view != null) {
				view.loadUrl("javascript:" + code);
        }
        
        return ret;
	}
	
	public void scrollEnabled (boolean b) {
		isScrollEnabled = b;
		view.setHorizontalScrollBarEnabled(b);
		view.setVerticalScrollBarEnabled(b);
	}

	public WebView get (){
		return view;
	}
	
	public int width (){
		return view.getWidth();
	}
	
	public int height (){
		return view.getHeight();
	}
	
	public boolean canGoBack (){
		return view.canGoBack();
	}
	
	public boolean canGoForward (){
		return view.canGoForward();
	}
	
	public void goBack () {
		view.goBack();
	}
	
	public void goForward () {
		view.goForward();
	}
	
	
	public boolean isLoading () {
		return isLoading;
	}
	
	/**
	 * Cancels polling and clears isRequestSent so that no finish or rendering event follows;
	 * isStopLoading makes the next onPageStarted report nothing.
	 */
	public void stopLoading () {
		Log("stopLoading");
		clearChecking ();
		
		isRequestSent = false;
		isLoading = false;
		isStopLoading = true;
		
		view.stopLoading();
	}
	
	public void scaleToFit (boolean b) {
		isScaleToFit = b;
		view.getSettings().setLoadWithOverviewMode(b); // always zoom out
		view.getSettings().setUseWideViewPort(b); //view's viewport-meta tag value
	}

	public void reload () {
		view.reload();
	}
	
	/**
	 * Dropping pending checks also applies any held resize; this load's snapshot is taken later,
	 * in onPageStarted.
	 */
	public void loadFromURL (String url) {
		clearChecking ();
		isStopLoading = false;
		
		view.loadUrl(url);
	}
	
	public void loadFromString (String str) {
		clearChecking ();
		isStopLoading = false;
		
		Log("loadFromString");
		
		isRequestSent = true; // Related with clear request flag

		// Base64 keeps characters such as '#' and '%' in the HTML from being read as URL syntax by
		// loadData.
		view.loadData(Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT), "text/html; charset=UTF-8", "base64");
        
		// The snapshot is taken now, before the new content draws, because isRequestSent is
		// already set and onPageStarted will not take it.
		if (isRenderDoneEventEnabled) {
			snapshot = makeSnapshot();
		}
	}
	
	/**
	 * view becomes null, and isRemoved makes late callbacks from the destroyed WebView return
	 * without dispatching; placeAt or clear build a new one.
	 */
	public void remove () {
		Log("Remove");
		if (view != null) {
			view.stopLoading();
			clearChecking ();
			
			masterLayout.removeView(view);
			view.destroy();
			view = null;
			isPlaced = false;
		}
		
		isRemoved = true;
	}
	
	public void dispose () {
		Log("Dispose");
		remove ();
	}
	
	/**
	 * Cancels any tween first so that no step can move the view afterwards. It then rebuilds a
	 * removed view, shows it and marks it placed, which clear checks to restore the position.
	 */
	public void placeAt (int x, int y){
		if (isTweening) {
			isTweening = false;
			handler.removeMessages(DO_TWEEN);
		}
		
		_x = x;
		_y = y;
				
		if (view == null) {
			createWebViewObject();
		}
		
		if (view.getVisibility () != View.VISIBLE) {
			show ();
		}
		
        FrameLayout.LayoutParams lpr = new FrameLayout.LayoutParams(_width, _height);
        lpr.leftMargin = _x;
        lpr.topMargin = _y;
        view.setLayoutParams(lpr);
        
        isPlaced = true;
	}
	
	/**
	 * True while tween steps are pending; placeAt reads it to cancel them.
	 */
	private boolean isTweening;
	
	/**
	 * The first step runs at once on the caller's thread. Later steps are messages whose Runnable
	 * the handler runs instead of handleMessage, so the DO_TWEEN tag only serves removeMessages. A
	 * new tween drops the old steps and starts from the current _x, _y.
	 */
	public void tweenTo (final int x, final int y, final long duration) {
		final int fromX = _x;
		final int fromY = _y;
		final long start = SystemClock.uptimeMillis();
		
		handler.removeMessages(DO_TWEEN);
		isTweening = true;
		
		// Each step moves the view by the share of the time gone and runs as a DO_TWEEN message,
		// so placeAt can stop it; the last step lands exactly on x, y.
		new Runnable () {
			public void run () {
				if (view == null) {
					isTweening = false;
					return;
				}
				
				long remaining = start + duration - SystemClock.uptimeMillis();
				// Example: moving from 0 to 100 over 200 ms, 50 ms in, remaining is 150, done is
				// 0.25 and x is 25. A zero or negative duration jumps straight to the target,
				// because remaining is then never positive and the division is skipped.
				float done = (remaining > 0) ? 1f - remaining / (float) duration : 1f;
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
	
	/**
	 * During polling, the size is only stored and is applied when polling ends, since a new size
	 * would change the snapshot's JPEG size by itself.
	 */
	public void resize (int w, int h) {
		if (isChecking) {
			res_width = w;
			res_height = h;
			isResizeDelayed = true;
		} else {
			_width = w;
			_height = h;
			
			Log("Resize " + Integer.toString(w) + ", " + Integer.toString(h));
			view.layout(_x, _y, _x + _width, _y + _height);
			// The existing layout params are edited in place, which keeps the margins set by
			// placeAt.
			view.getLayoutParams().width = _width;
			view.getLayoutParams().height = _height;
			isResizeDelayed = false;
		}
	}
	
	public void continueLoading () {
		loadFromURL(linkURL);
	}
	
	/**
	 * The color is remembered so that clear can apply it to the rebuilt view.
	 */
	public void setColor (int color) {
		Log("setColor = " + Integer.toString(color));
		_color = color;
		view.getSettings();
        view.setBackgroundColor(color);
        isColorSet = true;
	}
	
	//quick clear
	public void clear () {
		Log("Clear");
		
		// Read before remove, which resets isPlaced. An unplaced view is rebuilt hidden, and its
		// settings come back through createWebViewObject.
		boolean wasPlaced = isPlaced;
		remove ();
		
		if (wasPlaced) {
			placeAt (_x, _y);
		} else {
			createWebViewObject ();
		}
		
		if (isColorSet) {
			setColor (_color);
		}
	}
	
	public Bitmap makeScreenshot (){
		Bitmap bmp = null;
	
		Log("Make screenshot (" + Integer.toString(view.getWidth()) + ", " + Integer.toString(view.getHeight()) + ")");
		view.setDrawingCacheEnabled(true);
        bmp = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        
        return bmp;
	}
	
	public void show () {
		Log("Show");
		view.setVisibility (View.VISIBLE);
	}
	
	public void hide () {
		Log("Hide");
		view.setVisibility (View.GONE);
	}
	
	public String getURL () {
		return this.linkURL;
	}
	
	public int rawWidth () {
		return view.getWidth();
	}
	
	public int rawHeight () {
		return view.getHeight();
	}
	
	public void enableRenderingDoneEvent (Boolean is_enabled) {
		isRenderDoneEventEnabled = is_enabled;
	}
	
	public void copyPasteEnabled (Boolean is_enabled) {
		isCopyPasteEnabled = is_enabled;
		view.setLongClickable(is_enabled);
	}
	
	public void zoomingEnabled (Boolean is_enabled) {
		isZoomingEnabled = is_enabled;
		view.getSettings().setBuiltInZoomControls(is_enabled);
	}
	
	public void locationChangeBlocked (Boolean is_enabled) {
		Log("LocationChangeBlocked = " + (is_enabled ? "true" : "false"));
		isLocationChangeBlocked = is_enabled;
	}
	
	public String getCurrentLocation() {
		return view.getUrl();
	}
	
	public String getPageTitle() {
		return view.getTitle();
	}
	
	/**
	 * Cancels pending polls and marks that no snapshot is held, then applies any resize that was
	 * held back during polling.
	 */
	private void clearChecking () {
		handler.removeMessages(DO_CHECKING);
		isChecking = false;
		snapshot = 0;
		
		if (isResizeDelayed) {
			resize(res_width, res_height);
		}
	}
	
	private void dispatchEvent (String eventType) {
		dispatchEvent (eventType, "");
	}
	
	private void dispatchEvent (String eventType, String code) {
		Log("Dispatch event: " + eventType);
		
		currentContext.dispatchStatusEventAsync(eventType, code);
	}
	
	// Size of the JPEG-compressed rendering, used to detect when the page content changes
	private int makeSnapshot () {
		// Needs a nonzero laid-out size, since Bitmap.createBitmap rejects a zero width or height.
		// The bitmap is drawn off-screen, and only its compressed size is kept.
		Log("Make snapshot (" + Integer.toString(view.getWidth()) + ", " + Integer.toString(view.getHeight()) + ")");
		 
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        view.draw(c);
            
        ByteArrayOutputStream outs = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, outs);
        
        return outs.size();
	} 
	
	private void Log(String str) {
		// Requires a DraleVexContext. The logcat line is prefixed with the thread id and view id,
		// and the bare message is also sent as a logMessageArrived event.
		DraleVexContext ctx = (DraleVexContext)currentContext;
		
		String line = "(" + Long.toString(Thread.currentThread().getId()) + ") #" + String.valueOf(ctx.id) +  ": " + str;
		
		WebViewManager.Log(line);
		
		currentContext.dispatchStatusEventAsync(LOGGING, str);
	}
}
