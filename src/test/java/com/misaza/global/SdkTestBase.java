package com.misaza.global;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.misaza.global.domain.InitResult;
import com.misaza.global.global.Global;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.ConstantUtils;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A game activity with the SDK initialised against a game server on loopback, which offers the
 * Google, Facebook and Twitter buttons but not LINE's.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected GameServer server;
    protected Activity game;
    protected final List<Intent> results = new ArrayList<>();
    protected final OnResultListener listener = results::add;
    private final List<ActivityController<HgActivity>> screens = new ArrayList<>();

    @Before
    public void startGame() throws Exception {
        server = GameServer.start();
        server.productKeys.put("game1", "key1");
        server.sdkSettings.put("showGp", true).put("showFb", true).put("showTwitter", true).put("showLine", false)
                .put("userAgrUrl", "https://game.test/user").put("privacyAgrUrl", "https://game.test/privacy")
                .put("ruleAgrUrl", "https://game.test/rules");
        CommonUtils.sLastClickLoginTimeStamp = 0;
        CommonUtils.sLastClickPayTimeStamp = 0;
        ConstantUtils.sOnLoginListener = null;
        Global global = Global.getInstance();
        global.logout(null);
        global.setSettings(new InitResult());
        global.setShowTouristButton(true);
        global.setLoginDlgShowListener(null);
        global.setStatusListener(null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.init(game, config());
        await(global::isShowGp);
    }

    protected Config config() {
        Config config = new Config();
        config.setGameId("game1");
        config.setProductCode("code1");
        config.setProductKey("key1");
        config.setProjectId("project1");
        config.setUrlServer(new String[]{server.getUrl()});
        config.putThirdExtra("FB_APP_ID", "fb-app");
        config.putThirdExtra("TWITTER_KEY", "tw-key");
        config.putThirdExtra("TWITTER_SECRET", "tw-secret");
        config.putThirdExtra("LINE_CHANNEL_ID", "line-channel");
        return config;
    }

    @After
    public void stopGame() {
        for (ActivityController<HgActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Runs the main thread's tasks until done says so, for at most 10 s.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /**
     * Starts the channel's login as the game does, and answers its sign-in screen with the result
     * (null: no screen is expected).
     */
    protected Intent login(int channel, int resultCode, Intent data) {
        CommonUtils.sLastClickLoginTimeStamp = 0;
        if (channel == ThirdChannel.TWITTER.getValueInt()) {
            SDKManager.twitterLogin(game, listener);
        } else if (channel == ThirdChannel.LINE.getValueInt()) {
            SDKManager.lineLogin(game, listener);
        } else {
            SDKManager.startLogin(game, channel, listener);
        }
        HgActivity hg = openHg();
        if (data != null) {
            answer(hg, resultCode, data);
        }
        Intent result = result();
        assertTrue(hg.isFinishing());
        return result;
    }

    /**
     * Logs the device's guest in, as the game does; returns its uid.
     */
    protected String touristLogin() {
        return login(ThirdChannel.TOURIST.getValueInt(), 0, null).getStringExtra("uid");
    }

    /**
     * Starts the activity that the game started last, as the system would.
     */
    protected HgActivity openHg() {
        Intent intent = startedHg();
        assertNotNull("no screen started", intent);
        ActivityController<HgActivity> screen = Robolectric.buildActivity(HgActivity.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * The next HgActivity that was started (other activities started after it are skipped), null
     * when there is none.
     */
    protected Intent startedHg() {
        for (Intent intent; (intent = shadowOf(game).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(HgActivity.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Answers the next screen that the activity starts for a result, once it is started, as that
     * screen would (screens started without one, which Robolectric lists with request code -1, are
     * skipped).
     */
    protected static void answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null && started[0].requestCode != -1);
        shadowOf(activity).receiveResult(started[0].intent, resultCode, data);
    }

    /**
     * The next result that the listener got.
     */
    protected Intent result() {
        await(() -> !results.isEmpty());
        return results.remove(0);
    }

    protected static BaseDialog screen() {
        shadowOf(Looper.getMainLooper()).idle();
        return DialogManager.top();
    }

    protected static String text(int id) {
        return ((TextView) screen().findViewById(id)).getText().toString();
    }

    protected static void type(int id, String text) {
        ((TextView) screen().findViewById(id)).setText(text);
    }

    protected static void tap(int id) {
        screen().findViewById(id).performClick();
    }
}
