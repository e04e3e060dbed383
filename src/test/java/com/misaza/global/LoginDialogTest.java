/*
 * Opens the login dialog as a game would and taps its buttons. It checks which buttons show by
 * default and under settings, the tourist, channel and account logins, back as a cancel,
 * switchAccount reopening the dialog, and logout making pay need a login again. Each login is
 * checked through the listener's result Intent and by whether HgActivity finishes.
 */
package com.misaza.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.facebook.login.LoginManager;
import com.misaza.global.global.Global;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.ui.dialog.LoginDialog;
import com.misaza.global.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The login dialog (modes 0 and 6), as a game opens it and a user taps it.
 */
public class LoginDialogTest extends SdkTestBase {

    /**
     * Visibility of a view on the current screen, for the layout checks below.
     */
    private static int visibility(int id) {
        return screen().findViewById(id).getVisibility();
    }

    @Test
    public void touristButtonLogsTheDeviceInAndASecondCallWithinTheWindowIsDropped() {
        // A one-element array lets the lambda record the callback, since a lambda can only capture
        // effectively final locals.
        boolean[] shown = {false};
        SDKManager.setLoginDlgShowListener(() -> shown[0] = true);
        SDKManager.startLogin(game, listener);
        // The repeated call falls inside the 3.5 s window, so only one HgActivity is started.
        SDKManager.startLogin(game, listener);
        HgActivity hg = openHg();
        assertNull("the second call is dropped", startedHg());
        assertTrue(screen() instanceof LoginDialog);
        assertTrue(shown[0]);
        // By default Google, Facebook and Twitter show, while LINE and the logo are hidden.
        assertEquals(View.VISIBLE, visibility(R.id.btn_google));
        assertEquals(View.VISIBLE, visibility(R.id.btn_facebook));
        assertEquals(View.VISIBLE, visibility(R.id.btn_twitter));
        assertEquals(View.GONE, visibility(R.id.btn_line));
        assertEquals(View.GONE, visibility(R.id.img_logo));

        tap(R.id.btn_tourist);
        Intent result = result();
        assertEquals(0, result.getIntExtra("state", -1));
        // The tourist login returns a fixed uid from the test server and a token. It also marks
        // the session logged in.
        assertEquals("100001", result.getStringExtra("uid"));
        assertNotNull(result.getStringExtra("token"));
        assertTrue(hg.isFinishing());
        assertTrue(Global.getInstance().isLogin());
        // The login went through the server's startLogin call.
        assertTrue(server.apiCalls.contains("startLogin"));
    }

    @Test
    public void channelAndAccountButtonsLogInFromTheDialog() {
        String alice = server.addAccount("alice", "secret123");
        SDKManager.startLogin(game, listener);
        HgActivity hg = openHg();
        tap(R.id.btn_google);
        // A cancelled Google sign-in shows "login fail" and keeps the dialog open without sending
        // any listener result.
        answer(hg, Activity.RESULT_CANCELED, null);
        await(() -> "login fail".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("a failed sign-in keeps the dialog", screen() instanceof LoginDialog && results.isEmpty());

        // The account button switches the same dialog to its account form.
        tap(R.id.btn_account);
        type(R.id.et_account, "alice");
        type(R.id.et_account_psd, "secret123");
        tap(R.id.btn_account_confirm);
        assertEquals(alice, result().getStringExtra("uid"));
        assertTrue(hg.isFinishing());

        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.startLogin(game, listener);
        hg = openHg();
        tap(R.id.btn_facebook);
        answer(hg, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token")
                .putExtra(LoginManager.EXTRA_USER_ID, "fb-user"));
        Intent facebook = result();
        assertEquals(0, facebook.getIntExtra("state", -1));
        assertTrue(!alice.equals(facebook.getStringExtra("uid")) && hg.isFinishing());
    }

    @Test
    public void settingsChangeTheDialogAndBackIsACancel() {
        // Both settings are applied before startLogin, so the dialog opens without the tourist
        // button and with the named drawable as its logo.
        SDKManager.setShowTouristButton(false);
        SDKManager.setLogoWithName("hg_sdk_back");
        SDKManager.startLogin(game, listener);
        HgActivity hg = openHg();
        assertEquals(View.GONE, visibility(R.id.btn_tourist));
        ImageView logo = screen().findViewById(R.id.img_logo);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(R.drawable.hg_sdk_back, shadowOf(logo.getDrawable()).getCreatedFromResId());
        SDKManager.setLogoWithName(null);

        // Back counts as a cancel: state -1, and the activity finishes.
        screen().onBackPressed();
        assertEquals(-1, result().getIntExtra("state", 0));
        assertTrue(hg.isFinishing());
    }

    @Test
    public void switchAccountReopensTheDialogForTheLoginListener() {
        // The listener-less switchAccount starts nothing here. After a startLogin it reopens the
        // dialog and reports to that login's listener.
        SDKManager.switchAccount(game);
        assertNull("nothing before a login dialog", startedHg());

        SDKManager.startLogin(game, listener);
        openHg();
        tap(R.id.btn_tourist);
        String uid = result().getStringExtra("uid");

        SDKManager.switchAccount(game);
        openHg();
        // The reopened dialog has already logged out. Tapping tourist again returns the same
        // device guest.
        assertFalse(Global.getInstance().isLogin());
        tap(R.id.btn_tourist);
        assertEquals(uid, result().getStringExtra("uid"));
    }

    @Test
    public void logoutForgetsTheLoginAndPayThenNeedsOne() {
        // switchAccount with the tourist channel logs in without showing the dialog.
        SDKManager.switchAccount(game, ThirdChannel.TOURIST.getValueInt(), listener);
        openHg();
        assertEquals(0, result().getIntExtra("state", -1));
        SDKManager.logout(game);
        // After logout, pay is refused with -2 "need login". loginOut below also ends the login.
        SDKManager.startPay(game, new OrderInfo(), listener);
        Intent refused = result();
        assertEquals(-2, refused.getIntExtra("state", 0));
        assertEquals("need login", refused.getStringExtra("msg"));

        SDKManager.switchAccount(game, ThirdChannel.TOURIST.getValueInt(), listener);
        openHg();
        result();
        SDKManager.loginOut(game);
        assertFalse(Global.getInstance().isLogin());
    }
}
