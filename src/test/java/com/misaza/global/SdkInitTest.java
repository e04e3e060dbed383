/*
 * Checks what init sets up (SdkTestBase has already run it): the config kept in Global, API
 * endpoints on the loopback server, the server's init call, the Twitter setup and the Google query
 * timer. It also checks that a bad config logs only its first missing field and init still goes
 * on, that the getters and clearData behave, and that the channel SDKs' inits take effect.
 */
package com.misaza.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.huawei.agconnect.AGConnectInstance;
import com.misaza.global.config.ApiConfig.ApiEndpoint;
import com.misaza.global.global.Global;
import com.misaza.global.third.tweet.TweetComposerUtils;
import com.misaza.global.utils.ConfigUtil;
import com.twitter.sdk.android.core.Twitter;
import com.vivo.unionpay.sdk.open.VivoPayInfo;
import com.vivo.unionpay.sdk.open.VivoUnionSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * init, as a game calls it before anything else (SdkTestBase has run it), the getters and the
 * channel SDKs' inits.
 */
public class SdkInitTest extends SdkTestBase {

    /**
     * Returns the messages logged under the tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void initKeepsTheConfigAndStartsEachPart() {
        assertEquals("game1", SDKManager.getConfig().getGameId());
        assertSame(SDKManager.getConfig(), Global.getInstance().getConfig());
        assertTrue(ApiEndpoint.INIT.getUrl().startsWith(server.getUrl()));
        // The rules link comes from the server's sdkSettings through the init answer, which
        // startGame waited for.
        assertEquals("https://game.test/rules", SDKManager.getGameManagementAgreement());
        // The server records the init call asynchronously, so this polls.
        await(() -> server.apiCalls.contains("init"));
        assertEquals("tw-key", Twitter.getAuthConfig().getConsumerKey());
        assertSame(game, TweetComposerUtils.sInitActivity);
        assertTrue(logs("hgsdk.plugin.ThirdGoogleUtil").contains("ThirdGoogleUtil...startQueryTimer"));
    }

    @Test
    public void theConfigCheckLogsOnlyTheFirstMissingFieldAndInitGoesOn() {
        Config config = config();
        // Both productCode and productKey are bad, but only productCode is logged, because the
        // check stops at the first missing field.
        config.setProductCode("");
        config.setProductKey(null);
        // Without a secret, the new key is not applied, and Twitter keeps "tw-key" from the
        // earlier init.
        config.getThirdConfig().remove("TWITTER_SECRET");
        config.putThirdExtra("TWITTER_KEY", "other-key");
        ShadowLog.clear();
        SDKManager.init(game, config);
        assertEquals(List.of("not config [productCode] param"), logs("mConfig"));
        assertEquals("", SDKManager.getConfig().getProductCode());
        assertEquals("Twitter needs key and secret", "tw-key", Twitter.getAuthConfig().getConsumerKey());
    }

    @Test
    public void gettersGiveWhatTheirNamesSay() {
        assertEquals("project1", SDKManager.getProjectId());
        assertEquals("https://game.test/user", SDKManager.getUserAgreement());
        assertEquals("https://game.test/privacy", SDKManager.getPrivacyAgreement());
        String device = SDKManager.getDeviceID(game);
        // The device id must be non-empty and the same on a second call.
        assertTrue(!device.isEmpty() && device.equals(SDKManager.getDeviceID(game)));
        List<String> gaids = new ArrayList<>();
        SDKManager.getGAID(game, gaids::add);
        await(() -> !gaids.isEmpty());
        assertTrue(!gaids.get(0).isEmpty());

        // The guest login's uid is saved as game1's login suid.
        assertEquals(touristLogin(), ConfigUtil.getLoginSuid(game, "game1"));
        ConfigUtil.saveLineToken(game, "game1", "line-token");
        // clearData leaves both the saved suid and the LINE token as empty strings.
        SDKManager.clearData(game);
        assertEquals("", ConfigUtil.getLoginSuid(game, "game1"));
        assertEquals("", ConfigUtil.getLineToken(game, "game1"));
    }

    @Test
    public void channelSdkInitsReachTheirSdks() {
        SDKManager.initAGConnect(game);
        assertNotNull(AGConnectInstance.getInstance());
        // A one-element array lets the lambda record the code.
        int[] vivo = {-1};
        VivoPayInfo order = new VivoPayInfo.Builder().setAppId("vivo-app").setTransNo("t1").setProductId("p1")
                .setSign("s").build();
        SDKManager.initVivoSdk(game, "vivo-app");
        VivoUnionSDK.pay(game, order, code -> vivo[0] = code);
        // The app id matches the one initialised, so pay reaches the SDK, and its unpaid answer is
        // code 1.
        assertEquals("initialised: the stand-in's unpaid cancel", 1, vivo[0]);
        // OPPO's init is run by ChannelLoginTest, through its login.
    }
}
