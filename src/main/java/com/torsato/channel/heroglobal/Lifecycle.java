/*
 * Implements the TorsaTo lifecycle interface for this channel as a lazily created singleton. Each
 * application and activity callback only writes a debug log under a tag built from Sdk.tagPrefix;
 * none reads its arguments or changes state.
 */
package com.torsato.channel.heroglobal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torsato.base.ILifecycleBase;

public class Lifecycle implements ILifecycleBase {

    /**
     * Reading Sdk.tagPrefix loads Sdk, which calls TorsaTo.getInstance().getCcn() during class
     * initialization.
     */
    public static String tag = Sdk.tagPrefix + "lifecycle";

    /**
     * volatile makes the fully constructed instance visible to threads that skip the synchronized
     * block in getInstance.
     */
    private static volatile Lifecycle instance = null;

    private Lifecycle() {
    }

    /**
     * Double-checked locking: the outer null test avoids taking the lock after the first call, and
     * the inner test stops two threads that both saw null from creating two instances.
     */
    public static Lifecycle getInstance() {
        if (instance == null) {
            synchronized (Lifecycle.class) {
                if (instance == null) {
                    instance = new Lifecycle();
                }
            }
        }
        return instance;
    }

    // Application生命周期

    @Override
    public void onApplicationInit(Context context) {
        Log.d(tag, "onApplicationInit");
    }

    // Activity生命周期

    @Override
    public void onCreate(Activity activity) {
        Log.d(tag, "onCreate");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(tag, "onActivityResult");
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(tag, "onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(tag, "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(tag, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(tag, "onStop");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(tag, "onRestart");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(tag, "onDestroy");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(tag, "onNewIntent");
    }

}
