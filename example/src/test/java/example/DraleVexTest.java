/*
 * Runs each of the extension's functions against both initializer classes from initializers,
 * through ParameterizedRobolectricTestRunner. Before each test, loadExtension clears that
 * package's WebViewManager singleton, builds an activity, then creates and initializes the
 * extension and its first context. call wraps plain Java values as FREObjects and looks up the
 * function in the map that newContext cached for the target context. It invokes the function and
 * drains the main looper, so callbacks and status events the call posted are in place before
 * assertions run. events, webViews and the assert helpers read results back from the context's
 * event queue and the activity's view tree.
 */
package example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** Each of the extension's functions as AIR calls it, once for each part's initializer. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DraleVexTest {

    /**
     * Pages for the load and history tests; load events and locations carry them back unchanged.
     */
    private static final String A = "http://localhost/a.html";
    private static final String B = "http://localhost/b.html";

    /**
     * "{0}" labels each run with its initializer class name, so a failure shows which package
     * broke.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> initializers() {
        return Arrays.asList(new Object[][] {
            {"com.quavimex.DraleVex.DraleVex"}, {"dralevex.quavimex.com.dralevex.DraleVex"}});
    }

    private final String initializer;
    private Activity activity;
    private FREExtension extension;
    private FREContext context;
    /**
     * Holds the map each context returned when it was made, so a call can target a second or third
     * context.
     */
    private final Map<FREContext, Map<String, FREFunction>> functions = new HashMap<>();

    public DraleVexTest(String initializer) {
        this.initializer = initializer;
    }

    @Before
    public void loadExtension() throws Exception {
        // Each test is a new AIR process: the part's view manager starts empty.
        String manager = initializer.substring(0, initializer.lastIndexOf('.')) + ".WebViewManager";
        // The manager sits beside the initializer: for com.quavimex.DraleVex.DraleVex it is
        // com.quavimex.DraleVex.WebViewManager. Nulling its static field instance means the first
        // init of each test should get id 0, with no views left from an earlier test.
        ReflectionHelpers.setStaticField(Class.forName(manager), "instance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before initialize and createContext. FREContext keeps one static activity, which
        // every context returns.
        FREContext.setActivity(activity);
        extension = (FREExtension) Class.forName(initializer).getDeclaredConstructor().newInstance();
        extension.initialize();
        context = newContext();
    }

    private FREContext newContext() {
        FREContext created = extension.createContext("");
        functions.put(created, created.getFunctions());
        return created;
    }

    private FREObject call(String name, Object... args) {
        return call(context, name, args);
    }

    private FREObject call(FREContext on, String name, Object... args) {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            // Integer, Double and Boolean become the matching FREObject, and an FREObject such as
            // a BitmapData passes unchanged. Any other type fails the cast to String.
            objects[i] = arg instanceof FREObject ? (FREObject) arg
                    : arg instanceof Integer ? FREObject.newObject((Integer) arg)
                    : arg instanceof Double ? FREObject.newObject((Double) arg)
                    : arg instanceof Boolean ? FREObject.newObject((Boolean) arg)
                    : FREObject.newObject((String) arg);
        }
        // A name missing from the map throws NullPointerException here and fails the test.
        FREObject result = functions.get(on).get(name).call(on, objects);
        // An idle of zero still runs tasks already due, such as the page start and finish that
        // ShadowRenderingWebView's loadPage posts.
        idle(0);
        return result;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs each task due by then. This is how tests reach
        // delayed work such as the rendering event about 8 seconds after a load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The status events since the last call, log lines left out, each "code level". */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (String[] event : context.takeStatusEvents()) {
            // Log lines are left out so that tests match only page and rendering events;
            // logLinesReachTheHost reads them directly.
            if (!event[0].equals("logMessageArrived")) {
                events.add(event[0] + " " + event[1]);
            }
        }
        return events;
    }

    private List<WebView> webViews() {
        List<WebView> found = new ArrayList<>();
        // Walks down from the decor view, so only web views attached to the activity count; a
        // removed or disposed view drops out.
        collect(activity.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<WebView> found) {
        if (view instanceof WebView) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private WebView webView() {
        List<WebView> views = webViews();
        // Fails unless exactly one web view is attached, which also catches a stray view left
        // beside the expected one.
        assertEquals(1, views.size());
        return views.get(0);
    }

    private void assertPlace(int left, int top) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView().getLayoutParams();
        // Reads margins from the layout params rather than the laid-out frame. Joining them into
        // one "left,top" string shows both values when the assertion fails.
        assertEquals(left + "," + top, params.leftMargin + "," + params.topMargin);
    }

    private static int color(WebView view) {
        // The cast holds after setBackgroundColor, which ShadowRenderingWebView turns into a
        // ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void loadsTheExtensionAndDisposesTheContextsView() {
        // The exact set of names: a function added or dropped fails here.
        assertEquals(new HashSet<>(Arrays.asList("init", "canGoBack", "canGoForward", "goBack", "goForward",
                "reload", "isLoading", "stopLoading", "scaleToFit", "loadFromURL", "loadFromString", "place",
                "remove", "getLinkURL", "continueLoading", "setColor", "getScreenshot", "clear", "rawWidth",
                "rawHeight", "resize", "enableRenderingDoneEvent", "tween", "show", "hide", "scrollEnabled",
                "zoomingEnabled", "iOSTapMenuEnabled", "copyPasteEnabled", "getCurrentLocation", "getPageTitle",
                "blockLocationChanges", "executeJavaScript")), functions.get(context).keySet());
        call("init", 300, 200);
        call("place", 0, 0, 0);
        // The context's view must leave the activity on dispose even though it was placed and
        // shown. The idle runs whatever the dispose posted.
        context.dispose();
        idle(0);
        assertEquals(0, webViews().size());
        extension.dispose();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DraleVex");
        // Reads the last line logged under tag "DraleVex" after extension.dispose.
        assertEquals("Disposing", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void initGivesAHiddenViewOfTheSize() {
        // The first view's id is 0, and the view is attached but GONE until placed or shown.
        assertEquals("0", call("init", 300, 200).toString());
        assertEquals(View.GONE, webView().getVisibility());
        assertEquals("300", call("rawWidth", 0).toString());
        assertEquals("200", call("rawHeight", 0).toString());
    }

    @Test
    public void idsAreTheLowestFreeAndReusedAfterDispose() {
        assertEquals("0", call("init", 300, 200).toString());
        FREContext second = newContext();
        FREContext third = newContext();
        assertEquals("1", call(second, "init", 300, 200).toString());
        assertEquals("2", call(third, "init", 300, 200).toString());
        // Disposing the second context frees id 1, so the next init gets 1 rather than 3: the
        // lowest free id is taken.
        second.dispose();
        assertEquals("1", call(newContext(), "init", 300, 200).toString());
    }

    @Test
    public void aWrongTypedArgumentGivesNullAndChangesNothing() {
        // The string "300" makes getAsInt throw. The function returns null and creates no view.
        assertNull(call("init", "300", 200));
        assertEquals(0, webViews().size());
        call("init", 300, 200);
        assertNull(call("place", 0, "10", 20));
        assertEquals(View.GONE, webView().getVisibility());
    }

    @Test
    public void loadFromURLSendsTheLoadEventsThenRenderingBegins() {
        call("init", 300, 200);
        call("loadFromURL", 0, A);
        // loadPage posts start and then finish in one task, so both arrive after one idle, in this
        // order.
        assertEquals(List.of("htmlLoadStart " + A, "htmlLoadSuccess " + A), events());
        assertEquals(A, call("getLinkURL", 0).toString());
        assertEquals(A, call("getCurrentLocation", 0).toString());
        assertEquals(A, call("getPageTitle", 0).toString());
        assertEquals("false", call("isLoading", 0).toString());
        // No rendering event at 7.6 s; one arrives within the next 400 ms, with an empty level.
        idle(7600);
        assertEquals(List.of(), events());
        idle(400);
        assertEquals(List.of("htmlBeginRendering "), events());
    }

    @Test
    public void loadFromStringLoadsTheText() {
        // The '%', '#' and non-ASCII letter would not survive as plain data-URL text; the checks
        // below expect Base64 of the UTF-8 bytes.
        String html = "<p>50% of #1 é</p>";
        call("init", 300, 200);
        call("loadFromString", 0, html);
        List<String> events = events();
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("htmlLoadStart data:text/html"));
        assertTrue(events.get(1).startsWith("htmlLoadSuccess data:text/html"));
        // The location equals the data URL carried by the start event, so it includes the encoded
        // text.
        assertEquals(events.get(0).substring("htmlLoadStart ".length()), call("getCurrentLocation", 0).toString());
        ShadowWebView.LoadData data = ((ShadowWebView) shadowOf(webView())).getLastLoadData();
        assertEquals("base64", data.encoding);
        // The MIME decoder accepts line breaks, which Base64 text may be wrapped with.
        assertArrayEquals(html.getBytes(StandardCharsets.UTF_8), Base64.getMimeDecoder().decode(data.data));
        idle(8000);
        assertEquals(List.of("htmlBeginRendering "), events());
    }

    @Test
    public void historyGoesBackAndForwardAndReloads() {
        call("init", 300, 200);
        assertEquals("false", call("canGoBack", 0).toString());
        call("loadFromURL", 0, A);
        call("loadFromURL", 0, B);
        assertEquals("true", call("canGoBack", 0).toString());
        assertEquals("false", call("canGoForward", 0).toString());
        // Drains both loads' events so the next check sees only goBack's.
        events();
        call("goBack", 0);
        // Going back loads A again through the client, so start and success are reported again.
        assertEquals(List.of("htmlLoadStart " + A, "htmlLoadSuccess " + A), events());
        assertEquals(A, call("getCurrentLocation", 0).toString());
        assertEquals("true", call("canGoForward", 0).toString());
        call("goForward", 0);
        assertEquals(B, call("getCurrentLocation", 0).toString());
        events();
        call("reload", 0);
        assertEquals(List.of("htmlLoadStart " + B, "htmlLoadSuccess " + B), events());
    }

    @Test
    public void stopLoadingSkipsThePendingStartAndContinueLoadingLoadsTheLastStarted() {
        call("init", 300, 200);
        call("loadFromURL", 0, A);
        events();
        call("stopLoading", 0);
        call("loadFromURL", 0, B);
        // The earlier stop does not block a later load: B reports both events.
        assertEquals(List.of("htmlLoadStart " + B, "htmlLoadSuccess " + B), events());
        WebViewClient client = ((ShadowWebView) shadowOf(webView())).getWebViewClient();
        // A page start sent straight to the client, with no load call, so the view counts as
        // loading when stopped.
        client.onPageStarted(webView(), A, null);
        events();
        call("stopLoading", 0);
        assertEquals("false", call("isLoading", 0).toString());
        // A start arriving after a stop made mid-load reports nothing.
        client.onPageStarted(webView(), A, null);
        assertEquals(List.of(), events());
        // Loads A, the URL of the last start the client saw, reporting both events.
        call("continueLoading", 0);
        assertEquals(List.of("htmlLoadStart " + A, "htmlLoadSuccess " + A), events());
    }

    @Test
    public void pageNavigationsAndErrorsAreReported() {
        call("init", 300, 200);
        ShadowWebView shadow = (ShadowWebView) shadowOf(webView());
        // Without blocking, the view follows the link (false). Both navigations still report
        // htmlLocationChanged, and the error's level joins code and description with " - ".
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView(), B));
        call("blockLocationChanges", 0, true);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView(), A));
        shadow.getWebViewClient().onReceivedError(webView(), -2, "host not found", A);
        assertEquals(List.of("htmlLocationChanged " + B, "htmlLocationChanged " + A,
                "htmlLoadError -2 - host not found"), events());
    }

    @Test
    public void placeShowHideAndResize() {
        call("init", 300, 200);
        call("place", 0, 10, 20);
        assertEquals(View.VISIBLE, webView().getVisibility());
        // getLeft and getTop reflect the placement only because ShadowRenderingWebView lets
        // setFrame reach View.
        assertEquals("10,20", webView().getLeft() + "," + webView().getTop());
        call("hide", 0);
        assertEquals(View.GONE, webView().getVisibility());
        call("show", 0);
        assertEquals(View.VISIBLE, webView().getVisibility());
        call("resize", 0, 200, 100);
        call(newContext(), "init", 100, 100);
        // The resize applies at once when no load is pending, and a second context's init does not
        // touch view 0.
        assertEquals("200", call("rawWidth", 0).toString());
        assertEquals("100", call("rawHeight", 0).toString());
    }

    @Test
    public void resizeWaitsForTheRenderingCheck() {
        call("init", 300, 200);
        call("loadFromURL", 0, A);
        call("resize", 0, 200, 100);
        // While a load is in flight, the resize waits for the rendering check, so the old width
        // remains until about 8 s.
        assertEquals("300", call("rawWidth", 0).toString());
        idle(8000);
        assertEquals("200", call("rawWidth", 0).toString());
        assertEquals("100", call("rawHeight", 0).toString());
        call("loadFromURL", 0, B);
        call("stopLoading", 0);
        call("resize", 0, 150, 90);
        // After stopLoading no check is pending, and the resize applies at once.
        assertEquals("150", call("rawWidth", 0).toString());
    }

    @Test
    public void tweenMovesTheViewAndPlaceStopsIt() {
        call("init", 300, 200);
        call("place", 0, 0, 0);
        // 0.5 is a Double, giving a half-second tween. At 250 ms the view must lie strictly
        // between start and target on both axes.
        call("tween", 0, 100, 50, 0.5);
        idle(250);
        int left = webView().getLeft();
        int top = webView().getTop();
        assertTrue(left + "," + top, left > 0 && left < 100 && top > 0 && top < 50);
        idle(250);
        // At 500 ms the view is exactly on target and stays there afterwards.
        assertPlace(100, 50);
        idle(500);
        assertPlace(100, 50);

        call("tween", 0, 0, 0, 0.5);
        idle(250);
        // place during a running tween wins: after the tween's end the view is still at 30,40.
        call("place", 0, 30, 40);
        idle(500);
        assertPlace(30, 40);
    }

    @Test
    public void setColorClearAndRemove() {
        call("init", 300, 200);
        call("place", 0, 10, 20);
        // The literal is a negative int, so it goes as an Integer; the same ARGB value comes back
        // from the background.
        call("setColor", 0, 0xff0000ff);
        WebView before = webView();
        assertEquals(0xff0000ff, color(before));
        call("clear", 0);
        // clear swaps in a new WebView that keeps visibility, margins, color and the "SyncJS"
        // interface.
        assertNotSame(before, webView());
        assertEquals(View.VISIBLE, webView().getVisibility());
        assertPlace(10, 20);
        assertEquals(0xff0000ff, color(webView()));
        assertNotNull(((ShadowWebView) shadowOf(webView())).getJavascriptInterface("SyncJS"));
        call("remove", 0);
        assertEquals(0, webViews().size());
    }

    @Test
    public void getScreenshotCopiesTheViewsColoursAndReleasesTheBitmap() {
        call("init", 300, 200);
        call("place", 0, 0, 0);
        call("setColor", 0, 0xff102030);
        FREBitmapData bitmap = new FREBitmapData(300, 200);
        call("getScreenshot", 0, bitmap);
        // The BitmapData takes a bitmap's bytes with red and blue swapped.
        Bitmap reference = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        reference.eraseColor(0xff102030);
        // The expected word is built from the platform's own bytes rather than a literal, so the
        // test holds for whatever byte order copyPixelsToBuffer uses.
        ByteBuffer pixel = ByteBuffer.allocate(4);
        reference.copyPixelsToBuffer(pixel);
        int swapped = ByteBuffer.wrap(new byte[] {pixel.get(2), pixel.get(1), pixel.get(0), pixel.get(3)}).getInt();
        bitmap.acquire();
        ByteBuffer bits = bitmap.getBits();
        assertEquals(swapped, bits.getInt(0));
        // The last pixel sits at byte (300 * 200 - 1) * 4 = 239996. Matching both ends shows the
        // whole view was copied.
        assertEquals(swapped, bits.getInt((300 * 200 - 1) * 4));
        FREBitmapData small = new FREBitmapData(10, 10);
        // A 10x10 buffer cannot take the 300x200 view. The copy fails, the failure is swallowed,
        // and the BitmapData is still released, so getBits throws.
        call("getScreenshot", 0, small);
        assertThrows(IllegalStateException.class, small::getBits);
    }

    @Test
    public void settingsReachTheView() {
        call("init", 300, 200);
        WebView view = webView();
        // Defaults after init: overview mode and wide viewport on, built-in zoom off, long-click
        // and the vertical scroll bar on.
        assertTrue(view.getSettings().getLoadWithOverviewMode() && view.getSettings().getUseWideViewPort());
        assertFalse(view.getSettings().getBuiltInZoomControls());
        assertTrue(view.isLongClickable() && view.isVerticalScrollBarEnabled());
        call("scaleToFit", 0, false);
        call("zoomingEnabled", 0, true);
        call("copyPasteEnabled", 0, false);
        call("scrollEnabled", 0, false);
        assertNull(call("iOSTapMenuEnabled", 0, false));
        assertFalse(view.getSettings().getLoadWithOverviewMode());
        assertFalse(view.getSettings().getUseWideViewPort());
        assertTrue(view.getSettings().getBuiltInZoomControls());
        assertFalse(view.isLongClickable());
        assertFalse(view.isVerticalScrollBarEnabled());
    }

    @Test
    public void scrollingOffSwallowsMovesButNotTaps() {
        call("init", 300, 200);
        call("scrollEnabled", 0, false);
        // With scrolling off, moves are consumed while a down goes unconsumed, so taps still reach
        // the page. Turning scrolling on again stops consuming moves.
        assertTrue(webView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 5, 0)));
        assertFalse(webView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        call("scrollEnabled", 0, true);
        assertFalse(webView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 5, 0)));
    }

    @Test
    public void renderingDoneEventOffSendsNoRenderingBegin() {
        call("init", 300, 200);
        call("enableRenderingDoneEvent", 0, false);
        call("loadFromURL", 0, A);
        // Nine seconds is past the rendering check, so only the two load events appear.
        idle(9000);
        assertEquals(List.of("htmlLoadStart " + A, "htmlLoadSuccess " + A), events());
    }

    @Test
    public void executeJavaScriptRunsTheScriptInThePage() throws Exception {
        call("init", 300, 200);
        call("loadFromURL", 0, A);
        events();
        // The result prints as "null", and the script goes to the view as a javascript: URL.
        assertEquals("null", call("executeJavaScript", 0, "document.title").toString());
        assertEquals("javascript:document.title", ((ShadowWebView) shadowOf(webView())).getLastLoadedUrl());
        // ShadowRenderingWebView keeps the current URL for javascript: loads, so the location
        // stays A and no load events follow.
        assertEquals(A, call("getCurrentLocation", 0).toString());
        assertEquals(List.of(), events());
        Object sync = ((ShadowWebView) shadowOf(webView())).getJavascriptInterface("SyncJS");
        // The interface's methods are reached by name and parameter types, since the test sees it
        // only as Object.
        sync.getClass().getMethod("setValue", String.class).invoke(sync, "earlier");
        assertNull(sync.getClass().getMethod("getValue", WebView.class, String.class).invoke(sync, webView(), "1"));
    }

    @Test
    public void logLinesReachTheHost() {
        call("init", 300, 200);
        // Drains init's events so that index 0 is the line logged by show.
        context.takeStatusEvents();
        call("show", 0);
        // A log line travels as a status event with code logMessageArrived and the message as its
        // level.
        assertEquals("logMessageArrived Show", String.join(" ", context.takeStatusEvents().get(0)));
    }
}
