/*
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib. It is NOT the real AppsFlyer SDK: nothing is sent anywhere.
 * Once startTracking has run with the dev key given to init, each event it is given is kept in memory (name
 * and values) and logged; before that, events are logged as dropped. The other settings are not used.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    /** One tracked event: its name and a copy of its values. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return name + " " + values;
        }
    }

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    /** Every event tracked since start, in order. */
    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private volatile String devKey;
    /** The dev key tracking started with; null until startTracking. */
    public volatile String trackingDevKey;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setCollectIMEI(boolean collect) {
    }

    public void setCollectAndroidID(boolean collect) {
    }

    public void setMinTimeBetweenSessions(int seconds) {
    }

    public void setDebugLog(boolean enabled) {
    }

    /** conversionListener is never called back by this stand-in. */
    public void init(String devKey, Object conversionListener, Application application) {
        this.devKey = devKey;
    }

    public void startTracking(Application application, String key) {
        if (key == null || !key.equals(devKey)) {
            Log.e(TAG, "startTracking with dev key " + key + " that init was not given");
            return;
        }
        trackingDevKey = key;
        Log.d(TAG, "tracking started");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Event event = new Event(eventName, eventValues != null ? new HashMap<>(eventValues) : new HashMap<>());
        if (trackingDevKey == null) {
            Log.e(TAG, "tracking not started, dropped " + event);
            return;
        }
        EVENTS.add(event);
        Log.d(TAG, "event: " + event);
    }
}
