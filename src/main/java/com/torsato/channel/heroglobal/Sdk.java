/*
 * Runs the channel's global SDK setup and reports init and exit outcomes to the listeners held by
 * TorsaTo. init copies TorsaTo custom params into the SDK's Config, passes it to SDKManager.init,
 * and then reports success; exit reports success at once. Sdk is a lazily created singleton, and
 * its static tagPrefix is shared as the log tag prefix by Lifecycle and User.
 */
package com.torsato.channel.heroglobal;

import android.app.Activity;
import android.util.Log;

import com.misaza.global.Config;
import com.torsato.TorsaTo;
import com.torsato.base.ISdkBase;
import com.torsato.error.ErrorUtils;

public class Sdk implements ISdkBase {

    /**
     * Computed once when Sdk is first loaded. TorsaTo must already be able to answer getCcn() by
     * then, or every channel tag is built from that early value.
     */
    public static String tagPrefix = "torsato." + TorsaTo.getInstance().getCcn() + ".";
    /**
     * Per-instance tag built from tagPrefix; for example, a ccn of "abc" gives "torsato.abc.sdk".
     */
    public String tag = tagPrefix + "sdk";

    private static volatile Sdk instance = null;

    /**
     * Never set to true in this class, so isChannelHasExitDialog always reports false.
     */
    private boolean hasExitDialog = false;

    private Sdk() {
    }

    public static Sdk getInstance() {
        if (instance == null) {
            synchronized (Sdk.class) {
                if (instance == null) {
                    instance = new Sdk();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Activity activity) {
        Log.d(tag, "init");
        try {
            Config config = com.misaza.global.SDKManager.getConfig();
            config.setGameId(TorsaTo.getInstance().getCustomParams("global_game_id"));
            config.setProductCode(TorsaTo.getInstance().getCustomParams("global_product_code"));
            config.setProductKey(TorsaTo.getInstance().getCustomParams("global_product_key"));
            config.setProjectId(TorsaTo.getInstance().getCustomParams("global_project_id"));
            config.setLog(false);
            // The SDK takes an array of server URLs; only the single configured address is passed,
            // as a one-element array.
            config.setUrlServer(new String[]{TorsaTo.getInstance().getCustomParams("global_server_address")});
            //初始化渠道的sdk信息
            config.putThirdExtra("FB_APP_ID", TorsaTo.getInstance().getCustomParams("global_fb_app_id"));
            config.putThirdExtra("TWITTER_KEY", TorsaTo.getInstance().getCustomParams("global_twitter_key"));
            config.putThirdExtra("TWITTER_SECRET", TorsaTo.getInstance().getCustomParams("global_twitter_secret"));
            config.putThirdExtra("LINE_CHANNEL_ID", TorsaTo.getInstance().getCustomParams("global_line_channel_id"));
            config.putThirdExtra("ONE_STORE_PUBLIC_KEY", TorsaTo.getInstance().getCustomParams("global_onestore_public_key"));
            // Success is reported as soon as SDKManager.init returns without throwing; no callback
            // from the SDK is awaited here.
            com.misaza.global.SDKManager.init(activity, config);

            initSuccess();
        } catch (Exception ex) {
            // An exception is logged through ErrorUtils, and no listener is called.
            ErrorUtils.printExceptionInfo(ex);
        }
    }

    /**
     * Notifies the init listener if one is registered; with a null listener this only logs.
     */
    public void initSuccess() {
        Log.d(tag, "initSuccess");
        if (TorsaTo.getInstance().getInitListener() != null) {
            TorsaTo.getInstance().getInitListener().onSuccess();
        }
    }

    /**
     * Logs at error level, then passes msg unchanged to the init listener's onFailed when one is
     * set.
     */
    public void initFailed(String msg) {
        Log.e(tag, "initFailed" + " msg:" + msg);
        if (TorsaTo.getInstance().getInitListener() != null) {
            TorsaTo.getInstance().getInitListener().onFailed(msg);
        }
    }

    @Override
    public boolean isChannelHasExitDialog() {
        return hasExitDialog;
    }

    @Override
    public void exit(Activity activity) {
        Log.d(tag, "exit");
        try {
            // Exit is reported as successful immediately, with no dialog and no SDK call.
            exitSuccess();
        } catch (Exception ex) {
            ErrorUtils.printExceptionInfo(ex);
        }
    }

    public void exitSuccess() {
        Log.d(tag, "exitSuccess");
        if (TorsaTo.getInstance().getExitListener() != null) {
            TorsaTo.getInstance().getExitListener().onSuccess();
        }
    }

    public void exitFailed(String msg) {
        Log.e(tag, "exitFailed" + " msg:" + msg);
        if (TorsaTo.getInstance().getExitListener() != null) {
            TorsaTo.getInstance().getExitListener().onFailed(msg);
        }
    }

    @Override
    public String getChannelVersion() {
        return "4.3.0";
    }

    /**
     * Returns false for every code; no extended API is run.
     */
    @Override
    public boolean callExtendApi(Activity activity, int code) {
        return false;
    }
}
