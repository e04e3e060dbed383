/*
 * Checks which failure code and message HttpRequest.request hands a BeanCallback for each way a
 * request can end badly: an unknown path on the game server, a 500, a 200 whose body is not JSON,
 * a stopped server, no active network and a read that outlasts a short timeout. setUp starts a
 * GameServer that holds the key for game g1, points Global's config and ApiConfig at it, and
 * starts a second loopback HttpServer whose answer depends on the path. request() folds the
 * callback's outcome into one string and waits on SdkTestBase.await until it is set, so each
 * request has ended before the next assertion.
 */
package com.misaza.global.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.misaza.global.Config;
import com.misaza.global.SdkTestBase;
import com.misaza.global.config.ApiConfig;
import com.misaza.global.config.ApiConfig.ApiEndpoint;
import com.misaza.global.domain.LoginInfo;
import com.misaza.global.global.Global;
import com.misaza.global.utils.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The failure codes that a request ends with, from the HTTP client up to the BeanCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private GameServer server;
    private HttpServer odd;
    /**
     * Body parameters passed unchanged with every request made through request().
     */
    private final HashMap<String, Object> deviceParams = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        // Same game id and key as the Config built below.
        server.productKeys.put("g1", "key1");
        Config config = new Config();
        config.setGameId("g1");
        config.setProductCode("pc");
        config.setProductKey("key1");
        Global.getInstance().setConfig(config);
        // Endpoint URLs such as GUEST_LOGIN.getUrl() are resolved against this base, which is how
        // the stopped-server case reaches a closed port.
        ApiConfig.setServerUrl(server.getUrl());
        deviceParams.put("deviceId", "device-1");
        // A server that answers 500 at once, and after 2 s on /slow; 200 with a body that is not JSON on /text.
        odd = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One handler on "/" serves every path; for /slow the sleep comes before the response, so
        // its 500 arrives after 2 s, well past the 500 ms timeouts set in aSlowAnswerTimesOut.
        odd.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/slow")) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ignored) {
                }
            }
            if (exchange.getRequestURI().getPath().equals("/text")) {
                // 8 is the byte length of "not json", so the response is complete and only its
                // content differs from a good answer.
                exchange.sendResponseHeaders(200, 8);
                exchange.getResponseBody().write("not json".getBytes());
            } else {
                // A length of -1 means no body, so this 500 arrives empty.
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
        odd.start();
    }

    @After
    public void tearDown() {
        // Puts back a client built from a default HttpConfig, since HttpManager's shared instance
        // would otherwise keep the short-timeout client from aSlowAnswerTimesOut for later tests.
        HttpManager.getInstance().initialize(new HttpConfig(context));
        server.stop();
        odd.stop(0);
    }

    private String request(String url) {
        // A one-element array so the anonymous callback can hand its outcome back to this method.
        final String[] outcome = {null};
        HttpRequest.request(context, url, deviceParams, new BeanCallback<LoginInfo>() {
            @Override
            public LoginInfo create() {
                return new LoginInfo();
            }

            @Override
            public void onSuccess(LoginInfo data, boolean fromCache) {
                outcome[0] = "ok " + data.getSuid();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Code and message joined by a space, for example "-1004 FileNotFound".
                outcome[0] = code + " " + msg;
            }
        });
        SdkTestBase.await(() -> outcome[0] != null);
        return outcome[0];
    }

    /**
     * The odd server was bound to port 0, so the port the system picked is read back here.
     */
    private String odd(String path) {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + odd.getAddress().getPort() + path;
    }

    @Test
    public void httpFailuresGiveTheirCodes() {
        String fails = context.getString(com.misaza.global.R.string.network_connection_fails);
        assertEquals("-1004 FileNotFound", request(server.getUrl() + "/no/such/path"));
        assertEquals("500 " + fails, request(odd("/")));
        // Only the code is checked for a body that is not JSON; its message is not fixed by this
        // test.
        assertEquals("-1", request(odd("/text")).split(" ")[0]);
        // Stopped only after the first three requests, so from here the login URL points at a
        // closed port and yields -1006.
        server.stop();
        assertEquals("-1006 ConnectionClosed", request(ApiEndpoint.GUEST_LOGIN.getUrl()));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result is -1002 even though the odd server still answers, so
        // the code comes from the missing network rather than from the 500.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("-1002 " + fails, request(odd("/")));
    }

    @Test
    public void addedHeadersAreAllKept() {
        // headers is static; it is cleared before and after so other tests neither feed nor see
        // these entries.
        HttpManager.headers = null;
        HttpManager.addHeader("a", "1");
        HttpManager.addHeader("b", "2");
        // A repeated name appends rather than replaces, giving "a" -> ["1", "3"].
        HttpManager.addHeader("a", "3");
        assertEquals(Arrays.asList("1", "3"), HttpManager.headers.get("a"));
        assertEquals(Arrays.asList("2"), HttpManager.headers.get("b"));
        HttpManager.headers = null;
    }

    @Test
    public void aSlowAnswerTimesOut() {
        HttpManager.getInstance().initialize(new HttpConfig(context));
        HttpManager.client = new HttpClient.Builder().connectTimeout(500).readTimeout(500).build();
        assertEquals("-1005 timeoutException", request(odd("/slow")));
    }
}
