/*
 * Stand-in for the platform's back end (pay.api.example), which is not rebuilt here: an HTTPS server
 * on 127.0.0.1 behind a CONNECT tunnel that start() points https.proxyHost and https.proxyPort at,
 * so that the SDK's URLs reach it as written. Its certificate for pay.api.example is made by the
 * build (pay-api.p12 on the test class path), and start() has HTTPS trust it. It answers
 * begin_info, mber/login, get_roleinfo and select_payment.
 */
package com.k9.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class PlatformServer {

    /** begin_info's answer */
    public volatile int updateType;
    public volatile String updateUrl = "";
    public volatile int noticeType;
    public volatile String noticeUrl = "";

    /** the last form that each path received */
    public final Map<String, Map<String, String>> requests = new ConcurrentHashMap<>();

    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    /**
     * Accounts live only in this map, so each new server gives the first channel account the user
     * ID 100001 again, while the platform's real back end keeps its accounts.
     */
    private final AtomicInteger lastUserId = new AtomicInteger(100000);
    private final SSLContext tls;
    private final HttpsServer server;
    private final ServerSocket tunnel;

    private PlatformServer() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = PlatformServer.class.getResourceAsStream("/pay-api.p12")) {
            keys.load(in, "pay-api".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "pay-api".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(this::acceptTunnels);
    }

    public static PlatformServer start() throws Exception {
        PlatformServer platform = new PlatformServer();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(platform.tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(platform.tls.getSocketFactory());
        return platform;
    }

    public void stop() throws IOException {
        tunnel.close();
        server.stop(0);
    }

    /** Answers each CONNECT with 200, then joins the client to the HTTPS server. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                int last = 0;
                for (int b; last != 0x0d0a0d0a && (b = in.read()) != -1; ) {
                    last = last << 8 | b;
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Socket https = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
                pipe(client, https);
                pipe(https, client);
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        daemon(() -> {
            try (Socket closing = to) {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException e) {
                // the other side closed
            }
        });
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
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
                data.put("orderID", orderID).put("pay_url", "https://pay.api.example/payment/cashier.html?orderID=" + orderID);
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
