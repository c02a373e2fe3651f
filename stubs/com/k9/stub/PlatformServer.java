/*
 * Stand-in for the platform's back end (pay.api.example), which is not rebuilt here: an HTTP server
 * on 127.0.0.1 that start() points http.proxyHost and http.proxyPort at, so that the SDK's URLs
 * reach it as written. It answers begin_info, mber/login, get_roleinfo and select_payment.
 */
package com.k9.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PlatformServer {

    /** begin_info's answer */
    public volatile int updateType;
    public volatile String updateUrl = "";
    public volatile int noticeType;
    public volatile String noticeUrl = "";

    /** the last form that each path received */
    public final Map<String, Map<String, String>> requests = new ConcurrentHashMap<>();

    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    private final AtomicInteger lastUserId = new AtomicInteger(100000);
    private final HttpServer server;

    private PlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PlatformServer start() throws IOException {
        PlatformServer platform = new PlatformServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(platform.server.getAddress().getPort()));
        return platform;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(read(exchange.getRequestBody()));
        requests.put(path, form);
        String answer;
        try {
            answer = answer(path, form);
        } catch (Exception e) {
            answer = fail(e.toString());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> form) throws Exception {
        JSONObject data = new JSONObject();
        switch (path) {
            case "/apiv1/other/begin_info.html":
                if (empty(form, "appID")) {
                    return fail("appID is empty");
                }
                data.put("update", new JSONObject().put("update_type", updateType).put("update_url", updateUrl));
                data.put("notice", new JSONObject().put("notice_type", noticeType).put("notice_url", noticeUrl));
                break;
            case "/apiv1/mber/login.html":
                if (empty(form, "channelUserID")) {
                    return fail("channelUserID is empty");
                }
                String userID = userIds.computeIfAbsent(form.get("channelUserID"), k -> String.valueOf(lastUserId.incrementAndGet()));
                data.put("userID", userID).put("username", form.get("channelUserName"))
                        .put("token", UUID.randomUUID().toString()).put("openid", "openid-" + userID);
                break;
            case "/apiv1/mber/get_roleinfo.html":
                if (empty(form, "userID") || empty(form, "roleID")) {
                    return fail("userID or roleID is empty");
                }
                break;
            case "/apiv1/order/select_payment.html":
                if (empty(form, "userID") || empty(form, "money") || Integer.parseInt(form.get("money")) <= 0) {
                    return fail("userID is empty or money is not above 0");
                }
                String orderID = UUID.randomUUID().toString().replace("-", "");
                data.put("orderID", orderID).put("pay_url", "http://pay.api.example/payment/cashier.html?orderID=" + orderID);
                break;
            default:
                return fail("no such api: " + path);
        }
        return new JSONObject().put("code", 1).put("msg", "").put("data", data).toString();
    }

    private static String fail(String why) {
        try {
            return new JSONObject().put("code", 0).put("msg", why).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean empty(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null || value.isEmpty();
    }

    /** pairs joined by &, as the SDK sends them (not URL-encoded) */
    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
