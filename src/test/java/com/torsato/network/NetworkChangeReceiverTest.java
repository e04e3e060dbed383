/*
 * Checks the code and name that NetworkType reports after NetworkChangeReceiver handles a
 * connectivity broadcast. connect() sets Robolectric's SIM operator and active network, and a
 * negative type means no network at all; codeFor() then calls onReceive directly and reads the
 * code back. One test goes through TorsaTo.init and real broadcasts on the main looper, one walks
 * a table of network types and operators, and one shows that an operator not in the table, or a
 * denied READ_PHONE_STATE, gives 0.
 */
package com.torsato.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.torsato.TorsaTo;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GameServer server;

    @Before
    public void grantPhoneState() {
        // Granted before each test because the operator-based codes depend on it; the last test
        // denies it to show the result without it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        System.clearProperty("torsato.global_server_address");
        // Only the first test starts a server, so the others leave it null.
        if (server != null) {
            server.stop();
        }
    }

    private void connect(int type, int subtype, String simOperator) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
        // A negative type leaves no active network, which the receiver reports as -1 and
        // "unknown".
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED));
    }

    /** The code that one connectivity broadcast leaves, handed straight to a receiver. */
    private int codeFor(int subtype, String simOperator) {
        connect(ConnectivityManager.TYPE_MOBILE, subtype, simOperator);
        // Calls onReceive directly, so these cases do not depend on any receiver being registered.
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return NetworkType.getNetworkType();
    }

    @Test
    public void torsaToInitRegistersTheReceiverForConnectivityChanges() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = GameServer.start();
        System.setProperty("torsato.global_server_address", server.getUrl());
        // Only after init does app.sendBroadcast below reach a receiver, which shows that init
        // registered one.
        TorsaTo.getInstance().init(activity, null);

        connect(ConnectivityManager.TYPE_WIFI, 0, "46000");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the queued broadcast before NetworkType is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Wifi gives 1 and "wifi" whatever the operator; the same operator over LTE gives 2 and
        // "CMCC-4G".
        assertEquals(1, NetworkType.getNetworkType());
        assertEquals("wifi", NetworkType.getNetworkName());

        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "46000");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, NetworkType.getNetworkType());
        assertEquals("CMCC-4G", NetworkType.getNetworkName());

        connect(-1, 0, "46000");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, NetworkType.getNetworkType());
        assertEquals("unknown", NetworkType.getNetworkName());
    }

    @Test
    public void carrierAndGenerationGiveTheirCodeAndName() {
        // Each row is a network subtype, a SIM operator and the expected code, and names[i] is the
        // expected name for row i. For example, row 0 (EDGE, 46002) gives 4 and "CMCC-2G". The
        // last row shows that an unknown subtype gives 0 and "unknown" even with an operator that
        // other rows accept.
        int[][] cases = {
                {TelephonyManager.NETWORK_TYPE_EDGE, 46002, 4}, {TelephonyManager.NETWORK_TYPE_HSPA, 46007, 3},
                {TelephonyManager.NETWORK_TYPE_NR, 45412, 11}, {TelephonyManager.NETWORK_TYPE_CDMA, 46003, 7},
                {TelephonyManager.NETWORK_TYPE_EVDO_A, 46005, 6}, {TelephonyManager.NETWORK_TYPE_LTE, 46011, 5},
                {TelephonyManager.NETWORK_TYPE_NR, 45502, 12}, {TelephonyManager.NETWORK_TYPE_GPRS, 46001, 10},
                {TelephonyManager.NETWORK_TYPE_UMTS, 46006, 9}, {TelephonyManager.NETWORK_TYPE_LTE, 46009, 8},
                {TelephonyManager.NETWORK_TYPE_NR, 46001, 13}, {TelephonyManager.NETWORK_TYPE_UNKNOWN, 46000, 0},
        };
        String[] names = {"CMCC-2G", "CMCC-3G", "CMCC-5G", "CTCC-2G", "CTCC-3G", "CTCC-4G", "CTCC-5G", "CUCC-2G",
                "CUCC-3G", "CUCC-4G", "CUCC-5G", "unknown"};
        for (int i = 0; i < cases.length; i++) {
            assertEquals("case " + i, cases[i][2], codeFor(cases[i][0], String.valueOf(cases[i][1])));
            assertEquals(names[i], NetworkType.getNetworkName());
        }
    }

    @Test
    public void unknownCarrierOrNoPhoneStateGiveZero() {
        // The 46001 case is run again after the unlisted 31026 to show that the 0 does not stick.
        assertEquals(8, codeFor(TelephonyManager.NETWORK_TYPE_LTE, "46001"));
        assertEquals(0, codeFor(TelephonyManager.NETWORK_TYPE_LTE, "31026"));
        assertEquals(8, codeFor(TelephonyManager.NETWORK_TYPE_LTE, "46001"));
        // With the permission denied, LTE on 46000 gives 0, although the first test got 2 for the
        // same network over a registered receiver.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(0, codeFor(TelephonyManager.NETWORK_TYPE_LTE, "46000"));
    }
}
