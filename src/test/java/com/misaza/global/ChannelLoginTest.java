/*
 * Logs in with each third-party channel through uid(), which asserts success and that the
 * channel's number is saved as LOGIN_TYPE. It then covers repeat logins of one user, LINE's kept
 * token, switchAccount with a channel, the failure codes of each channel, and Oppo's need for an
 * app secret.
 */
package com.misaza.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.huawei.hms.support.account.AccountAuthManager;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.misaza.global.config.ConfigKey;
import com.misaza.global.global.Global;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.ConfigUtil;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Test;

/**
 * Login with a channel (modes 3 and 5): its sign-in through the stand-in, then the server login
 * with the channel's token.
 */
public class ChannelLoginTest extends SdkTestBase {

    /**
     * The result's msg is the assertion message, so a failed login shows its reason.
     */
    private String uid(int channel, Intent data) {
        Intent result = login(channel, Activity.RESULT_OK, data);
        assertEquals(result.getStringExtra("msg"), 0, result.getIntExtra("state", -1));
        assertEquals(channel, ConfigUtil.readConfigFromSharedPreferences(game, ConfigKey.LOGIN_TYPE, -1));
        return result.getStringExtra("uid");
    }

    @Test
    public void eachChannelSignsInThenLogsInOnTheServer() {
        String googleUid = uid(ThirdChannel.GOOGLE.getValueInt(), new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "g-token"));

        Intent facebook = new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token1")
                .putExtra(LoginManager.EXTRA_USER_ID, "fb-user");
        String facebookUid = uid(ThirdChannel.FB.getValueInt(), facebook);
        // Different channels give different accounts. The same Facebook user with a new token maps
        // back to the same uid.
        assertNotEquals(googleUid, facebookUid);
        facebook.putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token2");
        assertEquals("the same user", facebookUid, uid(ThirdChannel.FB.getValueInt(), facebook));

        uid(ThirdChannel.TWITTER.getValueInt(), new Intent().putExtra(TwitterAuthClient.EXTRA_TOKEN, "tw-token")
                .putExtra(TwitterAuthClient.EXTRA_SECRET, "tw-secret").putExtra(TwitterAuthClient.EXTRA_USER_ID, 42L));
        String lineUid = uid(ThirdChannel.LINE.getValueInt(), new Intent()
                .putExtra(LineLoginApi.EXTRA_ACCESS_TOKEN, "line-token").putExtra(LineLoginApi.EXTRA_USER_ID, "line-user"));
        // The HMS sign-in needs only an access token.
        uid(ThirdChannel.HMS_LOGIN.getValueInt(), new Intent().putExtra(AccountAuthManager.EXTRA_ACCESS_TOKEN, "hw-token"));

        // LINE keeps its token for the game: the next login needs no screen.
        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.lineLogin(game, listener);
        HgActivity hg = openHg();
        assertEquals(lineUid, result().getStringExtra("uid"));
        // A request code of -1 means HgActivity started no further sign-in activity.
        assertEquals("no sign-in started after the screen", -1, shadowOf(hg).getNextStartedActivityForResult().requestCode);
        // switchAccount with a channel is the same login, without the 3.5 s window.
        SDKManager.switchAccount(game, ThirdChannel.HMS_LOGIN.getValueInt(), listener);
        hg = openHg();
        answer(hg, Activity.RESULT_OK, new Intent().putExtra(AccountAuthManager.EXTRA_ACCESS_TOKEN, "hw-token"));
        assertEquals(0, result().getIntExtra("state", -1));
        // The HMS account differs from LINE's, so the current suid moves away from the LINE
        // account.
        assertNotEquals(lineUid, Global.getInstance().getLoginResult().getSuid());
    }

    @Test
    public void failedOrCancelledSignInsComeBackAsSuch() {
        // Google cancelled or tokenless answers -2, while a cancelled Facebook sign-in answers -1.
        // A LINE error and a Twitter answer without a token also give -2.
        Intent google = login(ThirdChannel.GOOGLE.getValueInt(), Activity.RESULT_CANCELED, new Intent());
        assertEquals(-2, google.getIntExtra("state", 0));
        assertEquals(-2, login(ThirdChannel.GOOGLE.getValueInt(), Activity.RESULT_OK, new Intent()).getIntExtra("state", 0));
        Intent facebook = login(ThirdChannel.FB.getValueInt(), Activity.RESULT_CANCELED, new Intent());
        assertEquals(-1, facebook.getIntExtra("state", 0));
        Intent line = login(ThirdChannel.LINE.getValueInt(), Activity.RESULT_OK,
                new Intent().putExtra(LineLoginApi.EXTRA_ERROR_MESSAGE, "server down"));
        assertEquals(-2, line.getIntExtra("state", 0));
        Intent twitter = login(ThirdChannel.TWITTER.getValueInt(), Activity.RESULT_OK, new Intent());
        assertEquals(-2, twitter.getIntExtra("state", 0));
        // A channel number matching no channel is refused with -2. None of these attempts leaves a
        // login behind.
        assertEquals(-2, login(99, 0, null).getIntExtra("state", 0));
        assertFalse(Global.getInstance().isLogin());
    }

    @Test
    public void oppoSignsInOnceItsSdkHasTheAppSecret() {
        // With an empty app secret the Oppo login is refused with -2. Once a secret is set it
        // succeeds without any sign-in data.
        SDKManager.initOppoSdk(game, "");
        Intent refused = login(ThirdChannel.OPPO_LOGIN.getValueInt(), 0, null);
        assertEquals(-2, refused.getIntExtra("state", 0));
        SDKManager.initOppoSdk(game, "oppo-secret");
        uid(ThirdChannel.OPPO_LOGIN.getValueInt(), null);
    }
}
