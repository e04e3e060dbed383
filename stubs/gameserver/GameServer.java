/*
 * Stand-in for the game's server and its tracking collector. It is NOT the real server: a plain HTTP
 * server on loopback (the JDK's com.sun.net.httpserver) that keeps its accounts, bindings and orders in
 * memory. Parameters come in the query string (and in a form body, when one is sent); answers are JSON
 * {"code":0,"msg":...,...}, code 0 meaning success. Tracking uploads (gzipped) are kept and answered 200.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class GameServer {
    /** The path that takes the tracking uploads. */
    public static final String TRACK_PATH = "/track/android/data";

    /** Answers one request from its parameters. */
    interface Handler {
        JSONObject handle(Map<String, String> params) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    /** The tracking payloads received, unzipped, in order. */
    public final List<String> trackUploads = Collections.synchronizedList(new ArrayList<>());

    private GameServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
    }

    /** Starts a server on a free loopback port. */
    public static GameServer start() throws IOException {
        GameServer server = new GameServer();
        server.http.start();
        return server;
    }

    /** The address to put in the settings, e.g. http://127.0.0.1:PORT */
    public String getUrl() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String answer;
        try {
            if (TRACK_PATH.equals(path)) {
                trackUploads.add(new String(readAll(new GZIPInputStream(new ByteArrayInputStream(body))),
                        StandardCharsets.UTF_8));
                answer = "ok";
            } else {
                Handler handler = routes.get(path);
                if (handler == null) {
                    status = 404;
                    answer = "no such path: " + path;
                } else {
                    Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                    String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                    if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                        params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
                    }
                    answer = handler.handle(params).toString();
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
