/*
 * Stand-in for the Adjust SDK's Adjust entry class. It is NOT the real Adjust SDK: nothing is sent anywhere.
 * onCreate starts it with a config; after that each event, resume and pause it is given is kept in memory and
 * logged. Before onCreate they are logged as dropped, as an unstarted SDK has nowhere to send them.
 */
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adjust {
    private static final String TAG = "Adjust";
    /** Every event tracked since start, in order. */
    public static final List<AdjustEvent> EVENTS = Collections.synchronizedList(new ArrayList<>());
    /** "resume" and "pause", in the order the session calls came. */
    public static final List<String> SESSION_CALLS = Collections.synchronizedList(new ArrayList<>());
    /** The config given to the last onCreate; null before. */
    public static volatile AdjustConfig config;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.d(TAG, "started: " + adjustConfig);
    }

    public static void trackEvent(AdjustEvent event) {
        if (started("event " + event)) {
            EVENTS.add(event);
        }
    }

    public static void onResume() {
        if (started("resume")) {
            SESSION_CALLS.add("resume");
        }
    }

    public static void onPause() {
        if (started("pause")) {
            SESSION_CALLS.add("pause");
        }
    }

    private static boolean started(String what) {
        if (config == null) {
            Log.e(TAG, "not started, dropped " + what);
            return false;
        }
        Log.d(TAG, what);
        return true;
    }
}
