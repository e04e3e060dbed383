/*
 * Checks, through SDKManager and the screens HgActivity shows, that registering and setting a
 * password each need a login first, work once, and refuse a repeat. Listener outcomes are read as
 * result Intents carrying state, msg and uid. Password changes are proved end to end: the test
 * logs in again with the new password or reads the saved account list.
 */
package com.misaza.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.misaza.global.global.Global;
import com.misaza.global.listener.IStatusListener;
import com.misaza.global.oversea.OverseaAccountUtil;
import com.misaza.global.ui.dialog.AccountBindDialog;
import com.misaza.global.ui.dialog.ModifySuidPsd;
import com.misaza.global.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Registering the guest, and setting and changing the account's password (mode 8).
 */
public class AccountSettingsTest extends SdkTestBase {
    /**
     * Collects IStatusListener outcomes in arrival order, "ok" or the failure message, so a test
     * can await a callback that arrives after the server replies.
     */
    private final List<String> status = new ArrayList<>();
    private final IStatusListener statusListener = new IStatusListener() {
        @Override
        public void onSuccess() {
            status.add("ok");
        }

        @Override
        public void onFailed(String msg) {
            status.add(msg);
        }
    };

    @Test
    public void registerTurnsTheGuestIntoAnAccountOnce() throws Exception {
        // Before any login, register answers at once with a refusal and opens nothing.
        SDKManager.showRegister(game, listener);
        assertEquals("need tourist login", result().getStringExtra("msg"));

        String guest = touristLogin();
        // After a guest login, registering succeeds with state 0 and keeps the guest's own uid, so
        // the guest becomes the account.
        SDKManager.showRegister(game, listener);
        Intent registered = result();
        assertEquals(0, registered.getIntExtra("state", -1));
        assertEquals(guest, registered.getStringExtra("uid"));

        // init fetches the showRegister setting asynchronously, so the test waits for Global's
        // flag before relying on it.
        server.sdkSettings.put("showRegister", true);
        SDKManager.init(game, config());
        await(Global.getInstance()::isShowRegister);
        touristLogin();
        // With showRegister on, register first shows a confirm prompt. This device's guest was
        // registered above, so confirming answers -2 "already registered".
        SDKManager.showRegister(game, listener);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.hg_str_register_account_prompt),
                shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent again = result();
        assertEquals(-2, again.getIntExtra("state", 0));
        assertEquals("already registered", again.getStringExtra("msg"));
    }

    @Test
    public void passwordScreenNeedsALoginThenSetsThePasswordOnce() {
        // Without a login, setSuidPassword only toasts and starts no screen. setAccountPassword
        // reports through its listener instead.
        SDKManager.setSuidPassword(game, statusListener);
        assertEquals(game.getString(R.string.hg_str_login_before), ShadowToast.getTextOfLatestToast());
        assertNull(startedHg());
        SDKManager.setAccountPassword(game, "abcd1234", listener);
        assertEquals("need login", result().getStringExtra("msg"));

        String suid = touristLogin();
        SDKManager.setSuidPassword(game, statusListener);
        HgActivity hg = openHg();
        assertTrue(screen() instanceof AccountBindDialog);
        assertEquals(suid, text(R.id.tv_suid));
        // A three-character password is refused on the screen with the hint toast. The later
        // eight-character one is accepted.
        type(R.id.et_psd, "abc");
        tap(R.id.btn_confirm);
        assertEquals(game.getString(R.string.hg_str_relation_account_bind_psd_hint), ShadowToast.getTextOfLatestToast());
        type(R.id.et_psd, "abcd1234");
        tap(R.id.btn_confirm);
        // The status callback comes after the server call, so the test waits for it. Success also
        // closes HgActivity.
        await(() -> !status.isEmpty());
        assertEquals("ok", status.get(0));
        assertTrue(hg.isFinishing());

        // Once a password exists, setting one directly is refused rather than overwritten.
        SDKManager.setAccountPassword(game, "efgh5678", listener);
        assertEquals("password already set", result().getStringExtra("msg"));
    }

    @Test
    public void passwordScreenWithoutListenerFinishesAndChangesThePassword() {
        String suid = touristLogin();
        SDKManager.setPasswordWithUI(game);
        HgActivity hg = openHg();
        // The modify button stays invisible until the account has a password, and is visible on
        // the next open.
        assertEquals(View.INVISIBLE, screen().findViewById(R.id.btn_modify_psd).getVisibility());
        type(R.id.et_psd, "abcd1234");
        tap(R.id.btn_confirm);
        await(hg::isFinishing);

        SDKManager.setPasswordWithUI(game);
        openHg();
        assertEquals(View.VISIBLE, screen().findViewById(R.id.btn_modify_psd).getVisibility());
        tap(R.id.btn_modify_psd);
        assertTrue(screen() instanceof ModifySuidPsd);
        // A wrong old password brings the server's "wrong password" toast and leaves the screen
        // open. With the right one, the success toast appears and the screen returns to
        // AccountBindDialog.
        type(R.id.et_old_psd, "wrong123");
        type(R.id.et_new_psd, "efgh5678");
        tap(R.id.btn_modify_confirm);
        await(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.et_old_psd, "abcd1234");
        tap(R.id.btn_modify_confirm);
        await(() -> game.getString(R.string.hg_str_modify_psd_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen() instanceof AccountBindDialog);

        // Clearing the click timestamp keeps the login from being dropped by the 3.5 s repeat
        // window. The login then succeeds only if the new password reached the server.
        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.startLoginWithSuid(game, suid, "efgh5678", listener);
        assertEquals(0, result().getIntExtra("state", -1));
    }

    @Test
    public void changingTheAccountLoginsPasswordKeepsQuickLoginOnThatAccount() {
        String lou = server.addAccount("lou", "louPass01");
        SDKManager.startLoginWithAccount(game, "lou", "louPass01", listener);
        result();
        SDKManager.setSuidPassword(game, statusListener);
        openHg();
        tap(R.id.btn_modify_psd);
        type(R.id.et_old_psd, "louPass01");
        type(R.id.et_new_psd, "louPass02");
        tap(R.id.btn_modify_confirm);
        await(() -> game.getString(R.string.hg_str_modify_psd_success).equals(ShadowToast.getTextOfLatestToast()));

        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.quickLogin(game, listener);
        assertEquals(lou, result().getStringExtra("uid"));
        assertEquals("louPass02", OverseaAccountUtil.getAccounts(game).get(0).password);
    }
}
