/*
 * Checks that the manifest's application is ChannelApplication, that AGConnect has an instance,
 * and that a restart of the application initialises the vivo and OPPO SDKs only when the system
 * properties torsato.global_vivo_id and torsato.global_oppo_id are set. Each SDK is probed through
 * a call whose answer code shows whether it was initialised: a vivo payment and an OPPO login.
 * clearIds removes both properties after each test so the ids do not leak into other tests.
 */
package com.torsato.channel.heroglobal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.huawei.agconnect.AGConnectInstance;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.vivo.unionpay.sdk.open.VivoPayInfo;
import com.vivo.unionpay.sdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelApplicationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void clearIds() {
        System.clearProperty("torsato.global_vivo_id");
        System.clearProperty("torsato.global_oppo_id");
    }

    /** Starts the application again, as the system does: base context first, then onCreate. */
    private void restart() {
        ChannelApplication started = new ChannelApplication();
        started.attachBaseContext(app.getBaseContext());
        started.onCreate();
    }

    /** vivo's answer to an order of app "vivo-app": 1 (unpaid) once vivo is initialised with that id. */
    private int vivoPay() {
        // Starts at -1 and is read right after pay returns, so a value other than -1 means the
        // callback ran before pay returned.
        int[] code = {-1};
        VivoUnionSDK.pay(game, new VivoPayInfo.Builder().setAppId("vivo-app").setTransNo("t1").setProductId("p1")
                .setSign("s").build(), answer -> code[0] = answer);
        return code[0];
    }

    /** OPPO's login answer: 0 once OPPO is initialised with an app secret, else its failure code. */
    private int oppoLogin() {
        int[] code = {-1};
        GameCenterSDK.getInstance().doLogin(game, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                code[0] = 0;
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                code[0] = resultCode;
            }
        });
        return code[0];
    }

    @Test
    public void appStartInitialisesAGConnectAndTheVendorSdksWhoseIdIsSet() {
        assertTrue("the manifest's application", app instanceof ChannelApplication);
        assertNotNull(AGConnectInstance.getInstance());

        // Both SDKs are first initialised with nulls, so any later answer codes depend on the
        // restart that follows.
        VivoUnionSDK.initSdk(null, null);
        GameCenterSDK.init(null, null);
        System.setProperty("torsato.global_vivo_id", "vivo-app");
        System.setProperty("torsato.global_oppo_id", "oppo-secret");
        restart();
        assertEquals("vivo initialised: unpaid", 1, vivoPay());
        assertEquals("OPPO initialised", 0, oppoLogin());

        // With both properties cleared, the restart must not initialise either SDK again, so each
        // keeps the state from the previous restart and its answer code does not change.
        clearIds();
        restart();
        assertEquals("empty ids leave vivo as it was", 1, vivoPay());
        assertEquals("and OPPO", 0, oppoLogin());
    }
}
