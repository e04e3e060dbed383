/*
 * Stand-in for the game's server and its tracking collector. It is NOT the real server: a plain HTTP
 * server on loopback (the JDK's com.sun.net.httpserver) that keeps its accounts, bindings and orders in
 * memory. Parameters come in the query string; answers are JSON
 * {"code":0,"msg":...,...}, code 0 meaning success. Tracking uploads (gzipped) are kept and answered 200.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.misaza.global.config.ApiConfig.ApiEndpoint;
import com.misaza.global.utils.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

public class GameServer {
    /** The path that takes the tracking uploads. */
    public static final String TRACK_PATH = "/track/android/data";

    /** Answers one request from its parameters. */
    interface Handler {
        JSONObject handle(Map<String, String> params) throws Exception;
    }

    /** Answers one request of a logged-in account. */
    interface SessionHandler {
        JSONObject handle(Account account, Map<String, String> params) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    /** The tracking payloads received, unzipped, in order. */
    public final List<String> trackUploads = Collections.synchronizedList(new ArrayList<>());

    /** Each game's product key by game id; the global SDK signs its requests with it. */
    public final Map<String, String> productKeys = new ConcurrentHashMap<>();
    /** What INIT answers: showGp, showFb, showTwitter, showLine, showRegister, userAgrUrl, privacyAgrUrl, ruleAgrUrl. */
    public final JSONObject sdkSettings = new JSONObject();
    /** The SDK calls reported through BURY, in order. */
    public final List<String> apiCalls = Collections.synchronizedList(new ArrayList<>());
    /** The global SDK's accounts by SUID, the device guests by device id, and the channel users by "userType:id". */
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Account> guests = new ConcurrentHashMap<>();
    final Map<String, Account> channelUsers = new ConcurrentHashMap<>();
    private final Map<String, String> channelTokens = new ConcurrentHashMap<>();
    /** The store's product for each of the game's goods ids (PAY_GP_LIST, CREATE_ORDER). */
    public final Map<String, String> storeGoods = new ConcurrentHashMap<>();
    /**
     * What the server holds for each store, by ThirdChannel name: for GOOGLE and HMS their base64 X.509 RSA
     * public keys (NOTIFY_ORDER checks Google purchases with it; HMS orders carry it as "p"), for VIVO the app
     * id its orders carry.
     */
    public final Map<String, String> storeKeys = new ConcurrentHashMap<>();
    /** The orders made, by order number: the CREATE_ORDER answer, with "paid" once NOTIFY_ORDER verified it. */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger lastSuid = new AtomicInteger(100000);
    private final AtomicInteger lastOrder = new AtomicInteger();

    /** An account of the global SDK; name and password are null until set. */
    static class Account {
        final String suid;
        String name;
        String password;
        boolean registered;

        Account(String suid) {
            this.suid = suid;
        }
    }

    private GameServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);

        // The global SDK: its settings, its call reports and its ways to log in.
        routes.put(ApiEndpoint.INIT.getPath(), signed(p -> new JSONObject(sdkSettings.toString()).put("code", 0).put("msg", "ok")));
        routes.put(ApiEndpoint.BURY.getPath(), signed(p -> {
            apiCalls.add(p.get("api"));
            return answer(0, "ok");
        }));
        routes.put(ApiEndpoint.GUEST_LOGIN.getPath(), signed(p -> empty(p.get("deviceId")) ? answer(1003, "no device id")
                : login(guests.computeIfAbsent(p.get("deviceId"), id -> newAccount()))));
        routes.put(ApiEndpoint.THIRD_LOGIN.getPath(), signed(p -> {
            if (empty(p.get("cToken"))) {
                return answer(1003, "no channel token");
            }
            return login(channelUsers.computeIfAbsent(channelUser(p), id -> newAccount()));
        }));
        routes.put(ApiEndpoint.SUID_LOGIN.getPath(), signed(p -> checked(accounts.get(p.get("suid")), p.get("password"))));
        routes.put(ApiEndpoint.ACCOUNT_LOGIN.getPath(), signed(p -> checked(accounts.values().stream()
                .filter(a -> p.get("account").equals(a.name)).findFirst().orElse(null), p.get("password"))));
        routes.put(ApiEndpoint.REGISTER.getPath(), session((account, p) -> {
            if (account.registered) {
                return answer(1005, "already registered");
            }
            account.registered = true;
            return login(account);
        }));
        routes.put(ApiEndpoint.SET_PASSWORD.getPath(), session((account, p) -> {
            if (account.password != null) {
                return answer(1006, "password already set");
            }
            account.password = p.get("password");
            return login(account);
        }));
        routes.put(ApiEndpoint.MODIFY_PASSWORD.getPath(), session((account, p) -> {
            if (!p.get("oldPassword").equals(account.password)) {
                return answer(1002, "wrong password");
            }
            account.password = p.get("password");
            return login(account);
        }));
        payAndBindRoutes();
    }

    /** The channel user "userType:cUid"; a token alone stands for the user it was first given with, as the channel would tell. */
    private String channelUser(Map<String, String> p) {
        String token = p.get("userType") + ":" + p.get("cToken");
        String user = empty(p.get("cUid")) ? channelTokens.getOrDefault(token, token) : p.get("userType") + ":" + p.get("cUid");
        channelTokens.put(token, user);
        return user;
    }

    /** The global SDK's binding, goods and orders. */
    private void payAndBindRoutes() {
        routes.put(ApiEndpoint.QUERY_BIND.getPath(), session((account, p) -> {
            JSONObject answer = answer(0, "ok");
            Map<String, String> names = Map.of("1", "facebook", "2", "google", "5", "twitter", "8", "line");
            for (Map.Entry<String, Account> user : channelUsers.entrySet()) {
                String name = names.get(user.getKey().split(":")[0]);
                if (user.getValue() == account && name != null) {
                    answer.put(name, 1);
                }
            }
            return answer;
        }));
        routes.put(ApiEndpoint.THIRD_BIND.getPath(), session((account, p) -> {
            if (empty(p.get("cToken"))) {
                return answer(1003, "no channel token");
            }
            String user = channelUser(p);
            if (channelUsers.getOrDefault(user, account) != account) {
                return answer(1007, "this account of the channel belongs to another user");
            }
            channelUsers.put(user, account);
            return login(account);
        }));
        routes.put(ApiEndpoint.PAY_GP_LIST.getPath(), signed(p -> {
            JSONArray goods = new JSONArray();
            JSONArray ids = new JSONArray(p.get("propIds"));
            for (int i = 0; i < ids.length(); i++) {
                String storeId = storeGoods.get(ids.getString(i));
                if (storeId != null) {
                    goods.put(new JSONObject().put("gameGoodsId", ids.getString(i)).put("googleGoodsId", storeId));
                }
            }
            return answer(0, "ok").put("goodsList", goods);
        }));
        routes.put(ApiEndpoint.CREATE_ORDER.getPath(), session((account, p) -> {
            String goodsId = storeGoods.get(String.valueOf(p.get("goodsId")));
            if (goodsId == null) {
                return answer(1008, "unknown goods");
            }
            String number = "HG" + lastOrder.incrementAndGet();
            String appId = storeKeys.get("VIVO");
            String expireTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis() + 1800000));
            JSONObject order = answer(0, "ok").put("hgOrderNum", number).put("goodsId", goodsId)
                    .put("goodsName", p.get("goodsName")).put("goodsDesc", p.get("goodsDesc"))
                    .put("amount", Double.parseDouble(p.get("amount"))).put("currency", p.get("currency"))
                    .put("subscribe", Integer.parseInt(p.get("subscribe"))).put("gameUserId", p.get("gameUserId"))
                    .put("suid", account.suid).put("p", storeKeys.get("HMS"))
                    .put("notifyUrl", getUrl() + ApiEndpoint.NOTIFY_ORDER.getPath()).put("appId", appId)
                    .put("expireTime", expireTime)
                    .put("sign", HttpRequest.md5(appId + number + goodsId + expireTime + productKeys.get(p.get("gameId"))));
            orders.put(number, order);
            return order;
        }));
        // A Google purchase, checked against the key of the store and the order it was made for.
        routes.put(ApiEndpoint.NOTIFY_ORDER.getPath(), signed(p -> {
            JSONObject order = orders.get(String.valueOf(p.get("hgOrderNum")));
            if (order == null) {
                return answer(1009, "unknown order");
            }
            if (!signedBy(storeKeys.get("GOOGLE"), p.get("data"), p.get("signature"))) {
                return answer(1010, "bad signature");
            }
            JSONObject purchase = new JSONObject(p.get("data"));
            if (!purchase.optString("productId").equals(order.getString("goodsId"))
                    || !purchase.optString("obfuscatedAccountId").equals(order.getString("hgOrderNum"))) {
                return answer(1011, "the purchase is not of this order");
            }
            order.put("paid", purchase.getString("orderId"));
            return answer(0, "ok");
        }));
    }

    /** Adds a registered account with a name and password, as if made on the game's site; returns its SUID. */
    public String addAccount(String name, String password) {
        Account account = newAccount();
        account.name = name;
        account.password = password;
        account.registered = true;
        return account.suid;
    }

    private Account newAccount() {
        Account account = new Account(String.valueOf(lastSuid.incrementAndGet()));
        accounts.put(account.suid, account);
        return account;
    }

    /** A new session for the account: its SUID, token and whether it has a password. */
    JSONObject login(Account account) throws Exception {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        return answer(0, "ok").put("suid", account.suid).put("accessToken", token)
                .put("passwordStatus", account.password == null ? 0 : 1);
    }

    private JSONObject checked(Account account, String password) throws Exception {
        return account == null || account.password == null || !account.password.equals(password)
                ? answer(1002, "wrong id or password") : login(account);
    }

    /**
     * The route, for requests of a known game whose "sign" is the MD5 (hex) of the other
     * parameters as key=value joined with '&' in key order, followed by the game's product key.
     */
    Handler signed(Handler route) {
        return p -> {
            String key = productKeys.get(String.valueOf(p.get("gameId")));
            if (key == null) {
                return answer(1001, "unknown game");
            }
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> entry : new TreeMap<>(p).entrySet()) {
                if (!entry.getKey().equals("sign")) {
                    text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
                }
            }
            return HttpRequest.md5(text + key).equals(p.get("sign")) ? route.handle(p) : answer(1001, "bad sign");
        };
    }

    /** The signed route, for requests whose accessToken is of a session; else 1004. */
    Handler session(SessionHandler route) {
        return signed(p -> {
            Account account = sessions.get(String.valueOf(p.get("accessToken")));
            return account == null ? answer(1004, "not logged in") : route.handle(account, p);
        });
    }

    /** Whether the base64 signature (SHA1withRSA) of data is made with the base64 X.509 public key. */
    private static boolean signedBy(String publicKey, String data, String signature) {
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    /** Starts a server on a free loopback port. */
    public static GameServer start() throws IOException {
        GameServer server = new GameServer();
        server.http.start();
        return server;
    }

    /** The address to put in the settings: http://, the loopback address and the port. */
    public String getUrl() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String answer;
        try {
            if (TRACK_PATH.equals(path)) {
                trackUploads.add(new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(),
                        StandardCharsets.UTF_8));
                answer = "ok";
            } else {
                Handler handler = routes.get(path);
                if (handler == null) {
                    status = 404;
                    answer = "no such path: " + path;
                } else {
                    answer = handler.handle(parse(exchange.getRequestURI().getRawQuery())).toString();
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** {"code":code,"msg":msg} */
    static JSONObject answer(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
