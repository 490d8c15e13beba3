/*
 * Runs an extension outside AIR and drives it from standard input. main stores the initializer
 * class name in a system property, runs the single JUnit test under Robolectric, and exits 0 or 1
 * by its result. run builds an activity, hands it to FREContext, creates the initializer by
 * reflection, initializes it and makes one context. It then reads lines in order. parse turns each
 * line into a name and FREObject arguments. The word "wait" advances the main looper. Any other
 * name is looked up in the context's function map and called; the looper is then drained, and the
 * result, queued status events and the first pixel of each BitmapData argument are printed. At end
 * of input the context and then the extension are disposed.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Does the AIR host's part under Robolectric: loads an extension's initializer, creates a
 * context and calls its functions by name, one call a line of standard input.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {

    /**
     * A word is either a double-quoted run without inner quotes, held in group 1 without its
     * quotes, or a run of non-space characters, held in group 2.
     */
    private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    /**
     * Checked with matches against the whole word, so "bitmap:300x200" becomes a 300 by 200
     * BitmapData, while "bitmap:300x" stays a plain string.
     */
    private static final Pattern BITMAP = Pattern.compile("bitmap:(\\d+)x(\\d+)");

    /**
     * The first command-line argument names the initializer class; without one,
     * com.quavimex.DraleVex.DraleVex is used.
     */
    public static void main(String[] args) {
        // Robolectric loads this class again in its own class loader, so the name goes by a property.
        System.setProperty("host.initializer", args.length > 0 ? args[0] : "com.quavimex.DraleVex.DraleVex");
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // A call that throws out of run fails the test, so the process exits 1 after printing its
        // trace.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FREContext.setActivity(activity);
        FREExtension extension = (FREExtension) Class.forName(System.getProperty("host.initializer"))
                .getDeclaredConstructor().newInstance();
        extension.initialize();
        FREContext context = extension.createContext("");
        Map<String, FREFunction> functions = context.getFunctions();

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            List<Object> words = parse(line);
            if (words.isEmpty()) {
                continue;
            }
            String name = words.get(0).toString();
            // "wait" is handled here and never reaches the extension. Its argument goes through
            // getAsDouble, so "wait 2" and "wait 0.5" both work, and 0.5 gives 500 ms. Without an
            // argument, get(1) throws and ends the run.
            if (name.equals("wait")) {
                double seconds = ((FREObject) words.get(1)).getAsDouble();
                // The cast truncates, so 0.0015 seconds idles 1 ms.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
                printEvents(context);
                continue;
            }
            FREFunction function = functions.get(name);
            if (function == null) {
                System.out.println(name + " -> no such function");
                continue;
            }
            FREObject[] args = words.subList(1, words.size()).toArray(new FREObject[0]);
            FREObject result = function.call(context, args);
            // Runs what the call posted to the main looper, so events caused by this call print
            // with it rather than with the next line.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(name + " -> " + result);
            printEvents(context);
            // The BitmapData argument is the object the function wrote into, so its pixel shows
            // what the call left there.
            for (FREObject arg : args) {
                if (arg instanceof FREBitmapData) {
                    printFirstPixel((FREBitmapData) arg);
                }
            }
        }
        context.dispose();
        // Events dispatched while the context is disposed are printed before the extension goes.
        printEvents(context);
        extension.dispose();
    }

    /** The function name, then each argument as the FREObject that AIR would hand over. */
    private static List<Object> parse(String line) {
        List<Object> words = new ArrayList<>();
        Matcher matcher = WORD.matcher(line);
        while (matcher.find()) {
            String word = matcher.group(2);
            Matcher bitmap = BITMAP.matcher(word == null ? "" : word);
            // The name keeps the raw match, so a quoted name keeps its quotes and will not be
            // found.
            if (words.isEmpty()) {
                words.add(matcher.group());
            } else if (word == null) {
                words.add(FREObject.newObject(matcher.group(1)));
            } else if (word.matches("-?\\d+")) {
                words.add(FREObject.newObject(Integer.parseInt(word)));
            } else if (word.matches("-?\\d*\\.\\d+")) {
                words.add(FREObject.newObject(Double.parseDouble(word)));
            } else if (word.equals("true") || word.equals("false")) {
                words.add(FREObject.newObject(Boolean.parseBoolean(word)));
            } else if (bitmap.matches()) {
                words.add(new FREBitmapData(Integer.parseInt(bitmap.group(1)), Integer.parseInt(bitmap.group(2))));
            } else {
                words.add(FREObject.newObject(word));
            }
        }
        return words;
    }

    private static void printEvents(FREContext context) {
        for (String[] event : context.takeStatusEvents()) {
            System.out.println("event " + event[0] + " " + event[1]);
        }
    }

    private static void printFirstPixel(FREBitmapData bitmap) {
        bitmap.acquire();
        // Reads the first four bytes as a little-endian int. Bytes 30 20 10 ff (blue, green, red,
        // alpha) therefore print as "pixel ff102030".
        System.out.println(String.format("pixel %08x", bitmap.getBits().order(ByteOrder.LITTLE_ENDIAN).getInt(0)));
        bitmap.release();
    }
}
