/*
 * Exercises the heroglobal channel through the TorsaTo facade against SdkTestBase's game server:
 * init and exit, a guest login in the dialog followed by logout, back as a cancel, failed and
 * stateless login results, and forwarding of lifecycle calls. Every listener appends a line to
 * heard, and next() waits until a line is there and removes the oldest, so assertions read
 * outcomes in the order they arrived. Before each test the server gets the key for product 10001
 * and the server address property is set to the server's URL, which init carries into the config.
 */
package com.torsato.channel.heroglobal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.misaza.global.Config;
import com.misaza.global.OnResultListener;
import com.misaza.global.R;
import com.misaza.global.SDKManager;
import com.misaza.global.SdkTestBase;
import com.misaza.global.account.AccountManager;
import com.misaza.global.global.Global;
import com.torsato.TorsaTo;
import com.torsato.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The heroglobal channel as a game reaches it through TorsaTo, against the game server on loopback. */
public class HeroGlobalChannelTest extends SdkTestBase {
    private final TorsaTo torsaTo = TorsaTo.getInstance();
    /**
     * Filled by every listener and drained one entry at a time by next().
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Lines are tagged with the call name, giving for example "exit ok" or "init failed <msg>".
     */
    private TorsaTo.ResultListener outcome(String call) {
        return new TorsaTo.ResultListener() {
            @Override
            public void onSuccess() {
                heard.add(call + " ok");
            }

            @Override
            public void onFailed(String msg) {
                heard.add(call + " failed " + msg);
            }
        };
    }

    private final TorsaTo.LoginListener login = new TorsaTo.LoginListener() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            heard.add("login " + userInfo.getUid() + " " + userInfo.getToken());
        }

        @Override
        public void onFailed(String msg) {
            heard.add("login failed " + msg);
        }

        @Override
        public void onCancel() {
            heard.add("login cancel");
        }
    };

    @Before
    public void pointTheSettingsAtTheServer() {
        server.productKeys.put("10001", "hero_test_key");
        System.setProperty("torsato.global_server_address", server.getUrl());
    }

    @After
    public void clearSettings() {
        System.clearProperty("torsato.global_server_address");
    }

    private String next() {
        await(() -> !heard.isEmpty());
        return heard.remove(0);
    }

    @Test
    public void initConfiguresTheGlobalSdkFromTheCustomParamsAndExitSucceeds() {
        // An init call has already reached the server before torsaTo.init runs here; it is waited
        // for and cleared so that the later await sees only the one this init sends.
        await(() -> server.apiCalls.contains("init"));
        server.apiCalls.clear();
        server.productKeys.remove("game1"); // only a request signed for game 10001 is heard now
        torsaTo.init(game, outcome("init"));
        assertEquals("init ok", next());
        Config config = SDKManager.getConfig();
        // The product code, the server URL and the LINE channel id are all expected in the config
        // the channel built at init.
        assertEquals("hero_test", config.getProductCode());
        assertEquals(server.getUrl(), config.getUrlServer()[0]);
        assertEquals("test_line_channel_id", config.getThirdConfig().get("LINE_CHANNEL_ID"));
        await(() -> server.apiCalls.contains("init"));

        torsaTo.exit(game, outcome("exit"));
        assertEquals("exit ok", next());
    }

    @Test
    public void loginInTheDialogReachesTheGameAndLogoutEndsIt() {
        // init accepts a null listener, so nothing is added to heard for it.
        torsaTo.init(game, null);
        torsaTo.login(game, login);
        openHg();
        // The tourist button in the dialog starts a guest login; the listener line it produces is
        // read only after the user info is fetched.
        tap(R.id.btn_tourist);
        String heardLogin = next();
        UserInfo user = torsaTo.getUserInfo();
        // getUserInfo mirrors Global's login result: the suid as uid and the access token as
        // token.
        assertEquals(Global.getInstance().getLoginResult().getSuid(), user.getUid());
        assertEquals(Global.getInstance().getLoginResult().getAccessToken(), user.getToken());
        assertEquals("login " + user.getUid() + " " + user.getToken(), heardLogin);

        torsaTo.logout(game, outcome("logout"));
        assertEquals("logout ok", next());
        assertFalse(Global.getInstance().isLogin());
    }

    @Test
    public void backInTheDialogIsACancelAndAFailedResultCarriesItsMessage() {
        torsaTo.login(game, login);
        openHg();
        // Back in the dialog is reported to the game as a cancel, not a failure.
        screen().onBackPressed();
        assertEquals("login cancel", next());

        // The channel's listener is taken from Global and fed results directly: a failure's
        // message is passed through, and an Intent with no state counts as a cancel.
        OnResultListener channel = Global.getInstance().getOnLoginListener();
        channel.onResult(AccountManager.failure("server busy"));
        assertEquals("login failed server busy", next());
        channel.onResult(new Intent());
        assertEquals("no state: a cancel", "login cancel", next());
    }

    @Test
    public void lifecycleCallsReachTheChannelsLifecycle() {
        // Cleared first so that only the calls below appear under the channel's tag.
        ShadowLog.clear();
        Intent intent = new Intent();
        torsaTo.onApplicationInit(RuntimeEnvironment.getApplication());
        torsaTo.onCreate(game);
        torsaTo.onStart(game);
        torsaTo.onResume(game);
        torsaTo.onActivityResult(game, 1, 0, intent);
        torsaTo.onNewIntent(game, intent);
        torsaTo.onPause(game);
        torsaTo.onStop(game);
        torsaTo.onRestart(game);
        torsaTo.onDestroy(game);
        List<String> calls = new ArrayList<>();
        // Each forwarded call logs its own name under Lifecycle.tag, so the list must match the
        // call order exactly.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Lifecycle.tag)) {
            calls.add(item.msg);
        }
        assertEquals(Arrays.asList("onApplicationInit", "onCreate", "onStart", "onResume", "onActivityResult",
                "onNewIntent", "onPause", "onStop", "onRestart", "onDestroy"), calls);
        assertTrue(Lifecycle.tag.startsWith("torsato.heroglobal."));
    }
}
