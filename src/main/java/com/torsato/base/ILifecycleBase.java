/*
 * The hooks a channel receives when the game forwards its Application start and Activity callbacks
 * through TorsaTo: one method per callback, each given the Activity concerned.
 */
package com.torsato.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** A channel's lifecycle hooks, loaded by TorsaTo as com.torsato.channel.&lt;ccn&gt;.Lifecycle. */
public interface ILifecycleBase {
    void onApplicationInit(Context context);

    void onCreate(Activity activity);

    /**
     * Gets the game's onActivityResult arguments unchanged.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);
}
