/*
 * Keeps a process-wide HTTP setup: a lazily created singleton that holds the config, a shared
 * client built by initialize, and a static header map that request tasks read before each call.
 * request hands the work to a background executor. Because each task reads the shared client only
 * when it runs, initialize must be called before any request runs.
 */
package com.misaza.global.http;

import android.content.Context;
import android.text.TextUtils;

import com.misaza.global.http.options.RequestOptions;
import com.misaza.global.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class HttpManager {
    static HashMap<String, List<String>> headers = null;
    private static HashMap<String, String> params = null;
    private static volatile HttpManager instance;
    protected static HttpClient client = null;
    private HttpConfig config;

    private HttpManager() {
    }

    // Each call adds the value to the header's list in the shared map.
    public static void addHeader(String name, String value) {
        try {
            if (headers == null)
                headers = new HashMap<String, List<String>>();
            List<String> list = null;
            if (headers.containsKey(name))
                list = headers.get(name);
            if (list == null)
                list = new ArrayList<String>();
            list.add(value);
            headers.put(name, list);
        } catch (Exception e) {
            // Any failure drops every collected header, not only the one being added.
            headers = null;
        }
    }

    public static HttpManager getInstance() {
        // The volatile field lets this unlocked fast path see a fully built instance. The second
        // null check inside the lock stops two threads from each creating one.
        if (instance != null)
            return instance;
        synchronized (HttpManager.class) {
            if (instance == null)
                instance = new HttpManager();
            return instance;
        }
    }

    /**
     * Values are appended, not replaced, so each call adds another copy of every param value to
     * its header list; entries with an empty key or value are skipped.
     */
    static void copyParamsToHeaders() {
        try {
            if (params == null) return;
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            String key;
            String value;
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                key = entry.getKey();
                value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) addHeader(key, value);
            }
        } catch (Exception e) {
            headers = null;
        }
    }

    public void configure(Context context, boolean enabled) {
    }

    public <T extends ResultModel> RequestOptions request(Context ctx, String url, String params, ResponseCallback<T> callback) {
        TaskExecutor.getInstance().execute(new HttpRequestTask(this, url, params, ctx, callback));
        // Returns null, so results arrive only through the callback.
        return null;
    }

    public synchronized void initialize(HttpConfig config) {
        // This dereferences config.context, so a null config or context throws before config or
        // client is changed.
        config.context.getApplicationContext();
        this.config = config;
        // Each call replaces the shared client, and tasks still queued will use the new one.
        client = new HttpClient.Builder()
                .connectTimeout(12000)
                .readTimeout(12000)
                .build();
    }

    public boolean isInitialized() {
        return (this.config != null);
    }
}
