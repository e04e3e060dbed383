/*
 * Logs in with an account or SUID and password, on their screens and through the direct calls. The
 * first successful way is saved as LOGIN_TYPE, and quickLogin repeats it. Most steps clear the
 * click timestamp first, because each login call within 3.5 s of the last is dropped.
 */
package com.misaza.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.misaza.global.config.ConfigKey;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.ui.dialog.AccountPsdLogin;
import com.misaza.global.ui.dialog.SuidLoginDialog;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.ConfigUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Account and SUID logins with a password (modes 9 and 7 and their direct calls), and quickLogin,
 * which logs in again the way saved last.
 */
public class PasswordLoginTest extends SdkTestBase {

    /**
     * Resolves a string resource, to compare with the latest toast text.
     */
    private String toast(int id) {
        return game.getString(id);
    }

    @Test
    public void accountLoginScreenKeepsTheAccountAndTellsAWrongPassword() {
        String suid = server.addAccount("alice", "secret123");
        SDKManager.accountPasswordLogin(game, listener);
        HgActivity hg = openHg();
        assertTrue(screen() instanceof AccountPsdLogin);
        type(R.id.et_account, "alice");
        type(R.id.et_account_psd, "wrong");
        // A wrong password answers -2 with the error toast. The screen stays open for a retry.
        tap(R.id.btn_account_confirm);
        assertEquals(-2, result().getIntExtra("state", 0));
        assertEquals(toast(R.string.hg_str_account_psd_error), ShadowToast.getTextOfLatestToast());

        type(R.id.et_account_psd, "secret123");
        CommonUtils.sLastClickLoginTimeStamp = 0; // the user retypes for longer than 3.5 s
        tap(R.id.btn_account_confirm);
        Intent ok = result();
        assertEquals(0, ok.getIntExtra("state", -1));
        assertEquals(suid, ok.getStringExtra("uid"));
        assertTrue(hg.isFinishing());
        // The saved login type 9 is what later lets quickLogin repeat an account login.
        assertEquals(9, ConfigUtil.readConfigFromSharedPreferences(game, ConfigKey.LOGIN_TYPE, 0));

        // Reopening the screen fills in the account and password that were saved.
        SDKManager.accountPasswordLogin(game, listener);
        openHg();
        assertEquals("alice", text(R.id.et_account));
        assertEquals("secret123", text(R.id.et_account_psd));
    }

    @Test
    public void directAccountLoginChecksItsFieldsBeforeSending() {
        server.addAccount("alice", "secret123");
        // An empty account is refused with the hint toast before any request.
        SDKManager.startLoginWithAccount(game, "", "secret123", listener);
        assertEquals(toast(R.string.hg_str_input_account_hint), ShadowToast.getTextOfLatestToast());
        // The refused call used up the 3.5 s window: the corrected one right after is dropped.
        SDKManager.startLoginWithAccount(game, "alice", "secret123", listener);
        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.startLoginWithAccount(game, "alice", "", listener);
        assertEquals(toast(R.string.hg_str_input_password_hint), ShadowToast.getTextOfLatestToast());
        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.startLoginWithAccount(game, "alice", "secret123", listener);
        assertEquals(0, result().getIntExtra("state", -1));
        // Only the last call produced a result, so neither the refused calls nor the dropped one
        // reached the listener.
        assertTrue("nothing else was sent", results.isEmpty());
        assertEquals("alice", ConfigUtil.readConfigFromSharedPreferences(game, ConfigKey.ACCOUNT));
    }

    @Test
    public void suidLoginScreenAndDirectCall() {
        String suid = server.addAccount("bob", "pass1234");
        SDKManager.suidLogin(game, listener);
        HgActivity hg = openHg();
        assertTrue(screen() instanceof SuidLoginDialog);
        // Confirming with an empty SUID only toasts the hint and gives no result.
        tap(R.id.btn_suid_confirm);
        assertEquals(toast(R.string.hg_str_suid_login_id_hint), ShadowToast.getTextOfLatestToast());
        type(R.id.et_suid, suid);
        type(R.id.et_suid_psd, "nope");
        tap(R.id.btn_suid_confirm);
        assertEquals(-2, result().getIntExtra("state", 0));
        assertEquals(toast(R.string.hg_str_account_psd_error), ShadowToast.getTextOfLatestToast());
        type(R.id.et_suid_psd, "pass1234");
        tap(R.id.btn_suid_confirm);
        assertEquals(suid, result().getStringExtra("uid"));
        assertTrue(hg.isFinishing());

        // switchAccountWithUI opens the SUID screen with the last SUID filled in.
        SDKManager.switchAccountWithUI(game, listener);
        openHg();
        assertEquals(suid, text(R.id.et_suid));

        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.startLoginWithSuid(game, suid, "", listener);
        assertEquals(toast(R.string.hg_str_suid_login_psd_hint), ShadowToast.getTextOfLatestToast());
        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.startLoginWithSuid(game, suid, "pass1234", listener);
        assertEquals(0, result().getIntExtra("state", -1));
    }

    @Test
    public void quickLoginRepeatsTheSavedWay() {
        // With nothing saved, quickLogin opens a screen and logs in the guest. The second call
        // brings back the same guest.
        SDKManager.quickLogin(game, listener);
        openHg();
        String guest = result().getStringExtra("uid");
        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.quickLogin(game, listener);
        openHg();
        assertEquals(guest, result().getStringExtra("uid"));

        String suid = server.addAccount("bob", "pass1234");
        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.startLoginWithSuid(game, suid, "pass1234", listener);
        result();
        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.quickLogin(game, listener);
        // After a SUID login, quickLogin logs in directly with the saved credentials.
        assertNull("a SUID login needs no screen", startedHg());
        assertEquals(suid, result().getStringExtra("uid"));

        String account = server.addAccount("alice", "secret123");
        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.startLoginWithAccount(game, "alice", "secret123", listener);
        result();
        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.quickLogin(game, listener);
        assertEquals(account, result().getStringExtra("uid"));

        // With Google saved, quickLogin starts HgActivity in channel-login mode 3 with Google's
        // channel number.
        ConfigUtil.writeConfig2SharedPreferences(game, ConfigKey.LOGIN_TYPE, ThirdChannel.GOOGLE.getValueInt());
        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.quickLogin(game, listener);
        Intent google = startedHg();
        assertEquals(3, google.getIntExtra("mode", -1));
        assertEquals(ThirdChannel.GOOGLE.getValueInt(), google.getIntExtra("channel", -1));
        // startJpVLogin and startTouristLogin leave Google out; an unknown type does nothing.
        SDKManager.startJpVLogin(game, listener);
        SDKManager.startTouristLogin(game, listener);
        ConfigUtil.writeConfig2SharedPreferences(game, ConfigKey.LOGIN_TYPE, 42);
        SDKManager.quickLogin(game, listener);
        assertNull(startedHg());
        ConfigUtil.writeConfig2SharedPreferences(game, ConfigKey.LOGIN_TYPE, ThirdChannel.TOURIST.getValueInt());
        CommonUtils.sLastClickLoginTimeStamp = 0;
        // With the tourist type saved, startTouristLogin returns the guest from the start of the
        // test.
        SDKManager.startTouristLogin(game, listener);
        openHg();
        assertEquals(guest, result().getStringExtra("uid"));
    }

    @Test
    public void quickLoginBringsBackTheSameOppoUser() {
        // The Oppo SDK needs its secret before the login. quickLogin then returns the same Oppo
        // uid.
        SDKManager.initOppoSdk(game, "oppo-secret");
        String oppo = login(ThirdChannel.OPPO_LOGIN.getValueInt(), 0, null).getStringExtra("uid");
        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.quickLogin(game, listener);
        openHg();
        assertEquals(oppo, result().getStringExtra("uid"));
    }
}
