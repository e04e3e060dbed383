package com.misaza.global.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.misaza.global.domain.OrderResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.third.interfaces.OnPayListener;

import java.util.Map;

/**
 * A channel's sign-in and store, run on the activity that hosts the SDK's screens, which forwards
 * its results and life cycle here.
 */
public abstract class BaseThird {
    protected Activity mActivity;

    public BaseThird(Activity activity) {
        this.mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Takes the channel's settings from the config's third-party map.
     */
    public abstract void init(Map<String, Object> config);

    public abstract void login(OnLoginListener listener);

    /**
     * Channels without a store report a failure.
     */
    public void pay(OrderResult orderResult, OnPayListener listener) {
        if (listener != null) {
            listener.onPayFailed(getChannel(), "pay not supported by " + getChannel());
        }
    }

    public abstract ThirdChannel getChannel();

    public abstract boolean isSessionValid();

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }
}
