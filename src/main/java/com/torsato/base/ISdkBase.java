package com.torsato.base;

import android.app.Activity;

/** A channel's SDK part, loaded by TorsaTo as com.torsato.channel.&lt;ccn&gt;.Sdk. */
public interface ISdkBase {
    void init(Activity activity);

    boolean isChannelHasExitDialog();

    void exit(Activity activity);

    String getChannelVersion();

    boolean callExtendApi(Activity activity, int code);
}
