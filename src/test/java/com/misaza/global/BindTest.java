/*
 * Logs in through channels, then exercises the bind screen, a channel's bind call and
 * getBindState, checking listener result Intents and the screen's text. facebook() builds a fresh
 * token for every sign-in while keeping the user id. The last assertion shows that a bound
 * Facebook user is recognised by that id, not by the token.
 */
package com.misaza.global;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.ui.dialog.RelationFailedDialog;
import com.misaza.global.ui.dialog.RelationTipDialog;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Test;

import java.util.Arrays;
import java.util.UUID;

/**
 * Binding channels to the logged-in account: the bind screen (mode 1), a channel's bind (mode
 * 4) and the bind state.
 */
public class BindTest extends SdkTestBase {

    /**
     * Facebook's account, with a token made for each sign-in.
     */
    private static Intent facebook(String user) {
        return new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, UUID.randomUUID().toString())
                .putExtra(LoginManager.EXTRA_USER_ID, user);
    }

    @Test
    public void bindScreenShowsTheBoundChannelsAndBindsTheOneTapped() {
        // The Facebook user owns the account made by the first login. The Google login then makes
        // a second account, and that account's suid is the one the bind screen shows.
        login(ThirdChannel.FB.getValueInt(), Activity.RESULT_OK, facebook("fb-user"));
        String suid = login(ThirdChannel.GOOGLE.getValueInt(), Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "g-token"))
                .getStringExtra("uid");

        SDKManager.startBind(game);
        HgActivity hg = openHg();
        View google = screen().findViewById(R.id.txt_bind_google);
        // Bind state loads after the screen opens, so the test waits for the Google entry to be
        // disabled before reading texts. LINE's entry is hidden here.
        await(() -> !google.isEnabled());
        assertEquals(Arrays.asList(suid, game.getString(R.string.hg_str_already_rela), View.GONE),
                Arrays.asList(text(R.id.tv_suid), text(R.id.txt_bind_google), screen().findViewById(R.id.txt_bind_line).getVisibility()));

        // fb-user already belongs to the first account, so binding it here fails. The tip shows
        // the server's reason after the failure prefix.
        tap(R.id.txt_bind_facebook);
        answer(hg, Activity.RESULT_OK, facebook("fb-user"));
        await(() -> screen() instanceof RelationFailedDialog);
        assertEquals(game.getString(R.string.hg_str_rela_failed) + ": this account of the channel belongs to another user",
                text(R.id.tv_tip));
        tap(R.id.btn_tip_ok);

        // A Twitter user no account holds binds. A tip dialog appears first, then the entry turns
        // disabled and reads as bound.
        tap(R.id.txt_bind_twitter);
        answer(hg, Activity.RESULT_OK, new Intent().putExtra(TwitterAuthClient.EXTRA_TOKEN, "tw-token")
                .putExtra(TwitterAuthClient.EXTRA_SECRET, "tw-secret").putExtra(TwitterAuthClient.EXTRA_USER_ID, 7L));
        await(() -> screen().getClass() == RelationTipDialog.class);
        tap(R.id.btn_tip_ok);
        View twitter = screen().findViewById(R.id.txt_bind_twitter);
        await(() -> !twitter.isEnabled());
        assertEquals(game.getString(R.string.hg_str_already_rela), text(R.id.txt_bind_twitter));
    }

    @Test
    public void bindWithAChannelReportsToTheBindListener() {
        // Without a login the bind screen still opens, but the listener is told "need login".
        SDKManager.bindFacebook(game, listener);
        openHg();
        assertEquals("need login", result().getStringExtra("msg"));

        String suid = touristLogin();
        SDKManager.bindLine(game, listener);
        // An OK answer with no LINE token counts as a cancel, state -1.
        answer(openHg(), Activity.RESULT_OK, new Intent());
        assertEquals("no LINE token: cancelled", -1, result().getIntExtra("state", 0));
        SDKManager.bindFacebook(game, listener);
        answer(openHg(), Activity.RESULT_OK, facebook("fb-user"));
        Intent bound = result();
        assertEquals(Arrays.asList(0, suid), Arrays.asList(bound.getIntExtra("state", -1), bound.getStringExtra("uid")));

        SDKManager.getBindState(game, listener);
        Intent state = result();
        // getBindState reports 1 for each bound channel and 0 otherwise.
        assertEquals(Arrays.asList(0, 1, 0), Arrays.asList(state.getIntExtra("state", -1),
                state.getIntExtra("facebook", 0), state.getIntExtra("google", 0)));

        // After logout the state query needs a login again. Signing in with the bound Facebook
        // user lands in the guest's account.
        SDKManager.logout(game);
        SDKManager.getBindState(game, listener);
        assertEquals("need login", result().getStringExtra("msg"));
        assertEquals("the bound user logs in to the account", suid,
                login(ThirdChannel.FB.getValueInt(), Activity.RESULT_OK, facebook("fb-user")).getStringExtra("uid"));
    }
}
