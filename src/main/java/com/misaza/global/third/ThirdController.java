package com.misaza.global.third;

import android.app.Activity;
import android.content.Intent;

import com.misaza.global.domain.OrderResult;
import com.misaza.global.global.Global;
import com.misaza.global.reflect.FacebookReflect;
import com.misaza.global.reflect.GoogleUtil;
import com.misaza.global.reflect.HmsReflect;
import com.misaza.global.reflect.LineReflect;
import com.misaza.global.reflect.OneStoreReflect;
import com.misaza.global.reflect.OppoReflect;
import com.misaza.global.reflect.TwitterReflect;
import com.misaza.global.reflect.VivoReflect;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.third.interfaces.OnPayListener;
import com.misaza.global.utils.Logger;

/**
 * Runs a channel's BaseThird on the activity that hosts the SDK's screens, and keeps it so that
 * the activity's results and life cycle reach it.
 */
public class ThirdController {
    private static final String TAG = "hgsdk.ThirdController";
    private static BaseThird sThird;

    /**
     * Signs in with the channel; a channel whose module is missing reports a failure.
     */
    public static void loginThird(Activity activity, ThirdChannel channel, OnLoginListener listener) {
        BaseThird third = create(activity, channel);
        if (third == null) {
            listener.onLoginFailed(channel, "not support login with " + channel);
            return;
        }
        third.login(listener);
    }

    /**
     * Pays the order through the channel's store; a channel whose module is missing reports a
     * failure.
     */
    public static void pay(Activity activity, ThirdChannel channel, OrderResult order, OnPayListener listener) {
        BaseThird third = create(activity, channel);
        if (third == null) {
            listener.onPayFailed(channel, "not support pay with " + channel);
            return;
        }
        third.pay(order, listener);
    }

    /**
     * The channel's BaseThird, made with the activity and initialised with the config's
     * third-party settings, in place of the one kept before; null when its module is missing.
     */
    static BaseThird create(Activity activity, ThirdChannel channel) {
        Class<? extends BaseThird> type = null;
        switch (channel) {
            case FB:
                type = FacebookReflect.getThirdFB();
                break;
            case GOOGLE:
                type = GoogleUtil.getThirdGoogle();
                break;
            case TWITTER:
                type = TwitterReflect.getThirdTwitter();
                break;
            case LINE:
                type = LineReflect.getThirdLine();
                break;
            case HMS:
            case HMS_LOGIN:
                type = HmsReflect.getThirdHms();
                break;
            case OPPO:
            case OPPO_LOGIN:
                type = OppoReflect.getThirdOPPO();
                break;
            case VIVO:
                type = VivoReflect.getThirdVivo();
                break;
            case ONE_STORE:
                type = OneStoreReflect.getThirdOneStore();
                break;
            default:
                break;
        }
        if (type == null) {
            return null;
        }
        try {
            BaseThird third = type.getConstructor(Activity.class).newInstance(activity);
            third.init(Global.getInstance().getThirdConfig());
            onDestroy();
            sThird = third;
            return third;
        } catch (Exception e) {
            Logger.e(TAG, "create " + channel + " failed: " + e);
            return null;
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sThird != null) {
            sThird.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onResume() {
        if (sThird != null) {
            sThird.onResume();
        }
    }

    public static void onDestroy() {
        if (sThird != null) {
            sThird.onDestroy();
            sThird = null;
        }
    }
}
