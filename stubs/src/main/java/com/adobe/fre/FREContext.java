// Stand-in for the AIR runtime's Java API (com.adobe.fre), which only the AIR runtime supplies:
// an extension context. The host hands the runtime its activity, and takes the status events
// that a context dispatches, in order.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext {

    private static Activity activity;

    private final List<String[]> statusEvents = new ArrayList<>();

    /** The host's activity, which every context then returns from getActivity. */
    public static void setActivity(Activity hostActivity) {
        activity = hostActivity;
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public void dispatchStatusEventAsync(String code, String level) {
        statusEvents.add(new String[] {code, level});
    }

    /** The events dispatched since the last call, each {code, level}, oldest first. */
    public List<String[]> takeStatusEvents() {
        List<String[]> taken = new ArrayList<>(statusEvents);
        statusEvents.clear();
        return taken;
    }
}
