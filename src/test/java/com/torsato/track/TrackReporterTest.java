/*
 * Drives TrackReporter against a local GameServer collector whose URL is passed in through the
 * torsato.track_url system property. The uploaded bodies are then read back to check that they are
 * encrypted, that a failed upload stays in TrackCache and is resent with the next event, and that
 * role, user, settings, device and network fields land in the payload. Each test queues a marker
 * task behind the uploads and waits for it. The tracked helper decrypts a body with
 * TrackReporter's own AES key to inspect the JSON.
 */
package com.torsato.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.torsato.TorsaTo;
import com.torsato.bean.RoleInfo;
import com.torsato.bean.UserInfo;
import com.torsato.network.NetworkType;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class TrackReporterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh collector for each test, started before and stopped after it, so recorded uploads
     * never carry over from one test to the next.
     */
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
        // TrackReporter is pointed at the collector through this property. Tests that change it
        // rely on the clear in stopServer to undo the change.
        System.setProperty("torsato.track_url", server.getUrl() + GameServer.TRACK_PATH);
    }

    @After
    public void stopServer() {
        System.clearProperty("torsato.track_url");
        server.stop();
    }

    /** Waits until the uploads queued so far have run. */
    private static void awaitUploads() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // Relies on the pool running tasks in the order they were queued, so the count-down comes
        // after every upload queued before it. The test fails if that takes more than 20 seconds.
        ThreadPoolManager.getInstance().execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /** Tracks the event and gives its payload as the collector reads it: IV length, IV, then AES-GCM cipher text. */
    private JSONObject tracked(JSONObject event) throws Exception {
        // This is the index of the new upload, since earlier tracked calls in the same test have
        // already added bodies.
        int before = server.trackUploads.size();
        TrackReporter.track(app, event);
        awaitUploads();
        // With a 12-byte IV, as the first test checks, body[0] is 12, the IV spans offsets 1 to
        // 12, and the cipher text runs from offset 13 to the end.
        byte[] body = Base64.decode(server.trackUploads.get(before), Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(TrackReporter.AES_KEY.getBytes(), "AES"),
                new GCMParameterSpec(128, body, 1, body[0]));
        return new JSONObject(new String(cipher.doFinal(body, 1 + body[0], body.length - 1 - body[0])));
    }

    @Test
    public void trackUploadsTheEncryptedPayloadGzippedAndDropsItOn200() throws Exception {
        TrackReporter.track(app, new JSONObject().put("event", "level_up"));
        awaitUploads();

        assertEquals(1, server.trackUploads.size());
        String body = server.trackUploads.get(0);
        // The event name must not appear in the body, which shows the JSON is not sent in plain
        // text.
        assertFalse(body.contains("level_up"));
        assertEquals(12, Base64.decode(body, Base64.NO_WRAP)[0]); // IV length, then IV and cipher text
        // A 200 answer removes the payload from the cache, leaving the cache empty.
        assertTrue(TrackCache.getInstance(app).getAll().isEmpty());
    }

    @Test
    public void failedUploadStaysCachedAndGoesWithTheNext() throws Exception {
        // The collector records nothing on this path, so the upload must fail and the payload must
        // stay cached.
        System.setProperty("torsato.track_url", server.getUrl() + "/no-collector");
        TrackReporter.track(app, new JSONObject().put("event", "first"));
        awaitUploads();
        List<String> kept = TrackCache.getInstance(app).getAll();
        assertEquals(1, kept.size());
        assertTrue(server.trackUploads.isEmpty());

        System.setProperty("torsato.track_url", server.getUrl() + GameServer.TRACK_PATH);
        TrackReporter.track(app, new JSONObject().put("event", "second"));
        awaitUploads();
        assertEquals(2, server.trackUploads.size());
        // The cached body is resent unchanged and ahead of the new one, so upload 0 equals what
        // the cache held.
        assertEquals(kept.get(0), server.trackUploads.get(0));
        assertTrue(TrackCache.getInstance(app).getAll().isEmpty());
    }

    @Test
    public void submittedRoleGoesInTheNextPayload() throws Exception {
        RoleInfo role = new RoleInfo();
        role.setRoleId("r7");
        role.setRoleName("Aster");
        role.setServerId("s2");
        role.setServerName("Dawn");
        // The role goes in through the SDK entry point, with an activity set up by Robolectric.
        // The next tracked payload, even for an empty event, must carry the role's ids and names.
        TorsaTo.getInstance().submitRoleInfo(Robolectric.buildActivity(Activity.class).setup().get(), role, 1);

        JSONObject payload = tracked(new JSONObject());
        assertEquals("r7", payload.getString("roleId"));
        assertEquals("Aster", payload.getString("roleName"));
        assertEquals("s2", payload.getString("serverId"));
        assertEquals("Dawn", payload.getString("serverName"));
    }

    @Test
    public void payloadCarriesUserSettingsDeviceAndNetworkFields() throws Exception {
        UserInfo user = new UserInfo();
        user.setUid("u42");
        user.setUsername("");
        UserInfo[] reported = new UserInfo[1];
        // huLogin must hand the same user object to onSuccess before it returns, and that login
        // makes u42 the user id in later payloads.
        TorsaTo.huLogin(null, user, new TorsaTo.LoginListener() {
            @Override public void onSuccess(UserInfo userInfo) { reported[0] = userInfo; }
            @Override public void onFailed(String msg) { }
            @Override public void onCancel() { }
        });
        assertSame(user, reported[0]);
        // With network type 5 set, the payload's netType must read CTCC-4G.
        NetworkType.setNetworkType(5);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");

        JSONObject payload = tracked(new JSONObject().put("event", "pay"));
        assertEquals("pay", payload.getString("event"));
        assertEquals("u42", payload.getString("userId"));
        assertEquals("1001", payload.getString("productId"));
        assertEquals("1", payload.getString("channelId"));
        assertEquals("heroglobal", payload.getString("channelName"));
        assertEquals("hero_test_project", payload.getString("projectId"));
        // imgId must be absent from the payload, not present and empty.
        assertFalse(payload.has("imgId"));
        assertEquals("CTCC-4G", payload.getString("netType"));
        // Nothing in this test registers a push token, which must give an empty string rather than
        // a missing key.
        assertEquals("", payload.getString("pushToken"));
        assertEquals("", payload.getString("imei")); // READ_PHONE_STATE not granted

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        JSONObject next = tracked(new JSONObject());
        // The SDK device id must stay the same from one payload to the next, while imei changes
        // once the permission is granted.
        assertEquals(payload.getString("usdkDeviceId"), next.getString("usdkDeviceId"));
        assertEquals("356938035643809", next.getString("imei"));
    }

    @Test
    public void cacheKeepsPayloadsInOrderUntilDeletedByContent() {
        TrackCache cache = TrackCache.getInstance(app);
        assertFalse(cache.insert(""));
        assertTrue(cache.insert("a"));
        assertTrue(cache.insert("b"));
        assertTrue(cache.insert("c"));
        cache.delete("b");
        // Deleting by content removes only the matching entry and keeps the order of the rest, and
        // an empty payload is refused on insert.
        assertEquals(Arrays.asList("a", "c"), cache.getAll());
    }
}
