/*
 * Stand-in for the game SDK's back-end server: the publisher's account, order, config and report
 * service that NetworkRequester talks to (POST {baseUrl}/api/sdk/msg/{msgType}), and its client API
 * for cloud saves, user props and exchange codes that GaiaClient calls (POST {baseUrl}/api/client/...).
 * A plain com.sun.net.httpserver.HttpServer on loopback; every answer {ret, msg, data} is computed
 * from the request and from what it has kept (users and their tokens, orders, deletion marks, cloud
 * saves, props, used codes, the reports it got). GET /pck/{apcId}/latest.apk serves the newest
 * package that the package config names. Orders stay unpaid unless a test calls markPaid. Start it
 * once with start(baseUrl); the tests and the start command (AppStart) do.
 */
package backend;

import com.lanrelor.reunion.core.constant.AccountErrorCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReunionBackend {

    private static final int OK = 1000;
    private static final int FAIL = 2001;
    /** The key GaiaClient signs its requests with. */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private static HttpServer server;
    private static int nextId = 1;

    private static final class User {
        String openId, token, authCode;
        int userId, age;
        boolean deleting;
        long authTime;
    }

    private static final class Order {
        String appOrderNo, platformOrderNo, openId, productId, productName, payTime = "";
        int amount, infullType;
        boolean paid;
    }

    private static final Map<String, User> usersByKey = new HashMap<>();
    private static final Map<String, User> usersByOpenId = new HashMap<>();
    private static final Map<String, Order> orders = new HashMap<>();
    private static final Map<String, JSONObject> cloudSaves = new HashMap<>();
    private static final Map<String, JSONObject> props = new HashMap<>();
    /** The report messages (3 event, 4 ping, 275 user statistics) as "type data", oldest first. */
    private static final List<String> reports = new ArrayList<>();

    /** Starts once on loopback, on the port of the given base URL (the config's "baseUrl"); later calls return the running port. */
    public static synchronized int start(String baseUrl) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(baseUrl).getPort()), 0);
            server.createContext("/", ReunionBackend::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    /** Marks a kept order paid, by app or platform order number; only tests call it (BackendTestHook). */
    static synchronized boolean markPaid(String orderNo) {
        Order order = findOrder(orderNo);
        if (order == null) {
            return false;
        }
        order.paid = true;
        order.payTime = String.valueOf(System.currentTimeMillis() / 1000);
        return true;
    }

    /** A copy of the report messages received so far; only tests call it (ReportsTestHook). */
    static synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/pck/")) {
            download(exchange);
            return;
        }
        JSONObject reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/api/sdk/msg/")) {
                reply = message(Integer.parseInt(path.substring("/api/sdk/msg/".length())),
                        new JSONObject(new String(body, StandardCharsets.UTF_8)), base);
            } else if (path.startsWith("/api/client/")) {
                reply = client(path.substring("/api/client/".length()), exchange.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                reply = fail(FAIL, "unknown path " + path);
            }
        } catch (Exception ex) {
            reply = fail(FAIL, "bad request: " + ex);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** GET /pck/{apcId}/latest.apk: the newest package of an apc (a small body naming it); other files 404. */
    private static void download(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        if (parts.length != 4 || !parts[2].matches("\\d+") || !parts[3].equals("latest.apk")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = ("newest package of apc " + parts[2]).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- SDK messages ----

    private static JSONObject message(int type, JSONObject req, String base) throws JSONException {
        JSONObject data = req.optJSONObject("data") != null ? req.optJSONObject("data") : new JSONObject();
        User user = usersByOpenId.get(req.optString("openId"));
        if (user != null && !user.token.equals(req.optString("token"))) {
            user = null;
        }
        if (user == null && Arrays.asList(5, 268, 274, 292, 294, 297, 299, 306).contains(type)) {
            AccountErrorCode needLogin = AccountErrorCode.ACCOUNT_NEED_LOGIN;
            return fail(needLogin.getCode(), needLogin.getMsg());
        }
        int apcId = req.optInt("apcId");
        switch (type) {
            case 270:
                return ok(exchangeToken(data, req));
            case 294:
                if (user.deleting && data.optInt("cancelCoolDown") == 0) {
                    return ok(new JSONObject().put("status", 1));
                }
                user.deleting = false;
                user.authCode = UUID.randomUUID().toString().replace("-", "");
                user.authTime = System.currentTimeMillis();
                return ok(new JSONObject().put("status", 0).put("authCode", user.authCode));
            case 1: {
                String privacy = base + "/privacy/";
                return ok(new JSONObject().put("funcAdConfigs", new JSONObject()).put("appKey", "")
                        .put("supportUrl", base + "/support").put("accountDeleteUrl", privacy + "account-delete")
                        .put("orientation", 0).put("newestPckAddress", base + "/pck/" + apcId + "/latest.apk")
                        .put("latestVersion", "1").put("userAgreement", privacy + "user-agreement")
                        .put("privacyPolicy", privacy + "privacy-policy").put("shareSdkUrl", privacy + "share-sdk")
                        .put("childProtectUrl", privacy + "child-protect").put("personalInfoUrl", privacy + "personal-info"));
            }
            case 305:
                return ok(new JSONObject().put("pckConfig", new JSONObject().put("newestPckAddress", base + "/pck/" + apcId + "/latest.apk")));
            case 5: {
                int played = (int) ((System.currentTimeMillis() - user.authTime) / 1000);
                int limit = user.age >= 18 ? 24 * 3600 : 3600;
                int ageLevel = user.age >= 18 ? 4 : user.age >= 16 ? 3 : user.age >= 8 ? 2 : 1;
                return ok(new JSONObject().put("playedSeconds", played).put("remainingSeconds", Math.max(0, limit - played))
                        .put("ageLevel", ageLevel).put("realNameType", 1));
            }
            case 306:
                user.deleting = true;
                return ok(new JSONObject().put("deleteUserCode", "D" + user.userId + "-" + (nextId++)));
            case 268: {
                int limit = user.age >= 18 ? -1 : user.age < 8 ? 0 : user.age < 16 ? 5000 : 10000;
                return ok(new JSONObject().put("amountLimit", limit));
            }
            case 274:
            case 297:
                return ok(createOrder(type, data, user));
            case 292: {
                Order order = findOrder(data.optString("appOrderNo"));
                if (order == null || !order.openId.equals(user.openId)) {
                    return fail(FAIL, "order not found");
                }
                return ok(new JSONObject().put("orderStatus", order.paid ? 1 : 0));
            }
            case 266:
                return findOrder(data.optString("orderNo")) == null ? fail(FAIL, "order not found") : ok(new JSONObject());
            case 298:
                return ok(product(data.optString("productId")));
            case 299: {
                Order last = null;
                for (Order order : orders.values()) {
                    if (order.openId.equals(user.openId) && order.productId.equals(data.optString("productId"))
                            && (last == null || order.platformOrderNo.compareTo(last.platformOrderNo) > 0)) {
                        last = order;
                    }
                }
                if (last == null) {
                    return ok(new JSONObject().put("status", 0));
                }
                return ok(new JSONObject().put("status", 1).put("appOrderNo", last.appOrderNo).put("productId", last.productId)
                        .put("productName", last.productName).put("amount", last.amount).put("payStatus", last.paid ? 1 : 0)
                        .put("payTime", last.payTime).put("infullType", last.infullType));
            }
            case 302:
                return ok(new JSONObject().put("ifCallback", data.optInt("actionDepth") >= 1));
            case 303:
                return ok(new JSONObject().put("ifCallback", data.optInt("mediaId") > 0)
                        .put("callbackAmount", data.optInt("purchaseAmount")));
            case 3:
            case 4:
            case 275:
                reports.add(type + " " + data);
                return ok(new JSONObject());
            default:
                return fail(FAIL, "unknown message type " + type);
        }
    }

    /**
     * 270: one account per channel user (or device); a new token on every exchange. authType is 1
     * when the exchange makes the account, 2 when it returns to one.
     */
    private static JSONObject exchangeToken(JSONObject data, JSONObject req) throws JSONException {
        JSONObject extend = data.optJSONObject("extend") != null ? data.optJSONObject("extend") : new JSONObject();
        String key = extend.optString("channelUserId", req.optString("deviceId"));
        User user = usersByKey.get(key);
        int authType = user == null ? 1 : 2;
        if (user == null) {
            user = new User();
            user.userId = 10000 + nextId++;
            user.openId = md5(key + "/" + req.optInt("apcId"));
            user.age = extend.optInt("age", 18);
            usersByKey.put(key, user);
            usersByOpenId.put(user.openId, user);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.authTime = System.currentTimeMillis();
        int identityType = user.age >= 18 ? 2 : 1;
        return new JSONObject().put("userId", user.userId).put("openId", user.openId).put("token", user.token)
                .put("account", "player" + user.userId).put("nickname", "Player " + user.userId).put("mobile", "")
                .put("age", user.age).put("authType", authType).put("identityType", identityType).put("pwdFlag", 0)
                .put("regType", 1).put("channelUserInfo", new JSONObject().put("channelUserId", key));
    }

    /** 274 keeps the game's order number; 297 issues one. */
    private static JSONObject createOrder(int type, JSONObject data, User user) throws JSONException {
        Order order = new Order();
        int id = nextId++;
        order.appOrderNo = type == 274 ? data.optString("appOrderNo") : "A" + id;
        order.platformOrderNo = String.format("P%08d", id);
        order.openId = user.openId;
        order.productId = data.optString("productId");
        order.productName = data.optString("productName");
        order.amount = data.optInt("orderAmount");
        order.infullType = data.optInt("infullType");
        orders.put(order.appOrderNo, order);
        JSONObject infull = new JSONObject().put("appOrderNo", order.appOrderNo).put("amount", order.amount);
        JSONObject reply = new JSONObject().put("platformOrderNo", order.platformOrderNo).put("centerOrderNo", "C" + id)
                .put("infullData", infull.toString()).put("product", new JSONObject().put("channelProductId", order.productId));
        if (type == 297) {
            reply.put("appOrderNo", order.appOrderNo).put("responseData", infull.toString());
        }
        return reply;
    }

    /** 298: a product read from its id; trailing digits give the price in yuan (default 1). */
    private static JSONObject product(String productId) throws JSONException {
        String digits = productId.replaceAll("^.*?(\\d*)$", "$1");
        int price = digits.isEmpty() ? 100 : Integer.parseInt(digits) * 100;
        return new JSONObject().put("productName", "Product " + productId).put("productDesc", productId)
                .put("price", price).put("currencyType", 1).put("productType", "1").put("extraData", "");
    }

    private static Order findOrder(String orderNo) {
        for (Order order : orders.values()) {
            if (order.appOrderNo.equals(orderNo) || order.platformOrderNo.equals(orderNo)) {
                return order;
            }
        }
        return null;
    }

    // ---- client API (GaiaClient) ----

    private static JSONObject client(String endpoint, String contentType, byte[] body) throws Exception {
        List<String[]> files = new ArrayList<>();
        JSONObject req = contentType != null && contentType.startsWith("multipart/form-data")
                ? new JSONObject(multipart(contentType, body, files).get("cloudInfo"))
                : new JSONObject(new String(body, StandardCharsets.UTF_8));
        StringBuilder signed = new StringBuilder();
        for (String key : new TreeSet<>(jsonKeys(req))) {
            if (!key.equals("sign") && !key.equals("sandboxFlag")) {
                signed.append(req.get(key));
            }
        }
        if (!md5(signed + SIGN_KEY).equalsIgnoreCase(req.optString("sign"))) {
            return fail(FAIL, "sign error");
        }
        String openId = req.getString("openId");
        if (!usersByOpenId.containsKey(openId)) {
            return fail(FAIL, "user not found");
        }
        String saveKey = openId + "\n" + req.optString("showName");
        JSONObject userProps = props.containsKey(openId) ? props.get(openId) : new JSONObject();
        props.put(openId, userProps);
        switch (endpoint) {
            case "cloud/save": {
                JSONArray saved = new JSONArray();
                for (String[] file : files) {
                    saved.put(new JSONObject().put("name", file[0]).put("content", file[1]));
                }
                cloudSaves.put(saveKey, new JSONObject().put("showName", req.getString("showName"))
                        .put("gameProgress", req.optInt("gameProgress")).put("descInfo", req.optString("descInfo"))
                        .put("updateTime", req.optLong("timestamp")).put("files", saved));
                return ok(null);
            }
            case "cloud/get": {
                if (req.has("showName")) {
                    JSONObject save = cloudSaves.get(saveKey);
                    return save == null ? fail(FAIL, "cloud save not found") : ok(save.toString());
                }
                JSONArray all = new JSONArray();
                for (Map.Entry<String, JSONObject> entry : cloudSaves.entrySet()) {
                    if (entry.getKey().startsWith(openId + "\n")) {
                        all.put(entry.getValue());
                    }
                }
                return ok(all.toString());
            }
            case "cloud/delete":
                return cloudSaves.remove(saveKey) == null ? fail(FAIL, "cloud save not found") : ok(null);
            case "prop/getUserProps":
                return ok(userProps.toString());
            case "code/exchange": {
                String code = req.getString("codeValue");
                if (userProps.has(code)) {
                    return fail(FAIL, "code already used");
                }
                userProps.put(code, 1);
                return ok(new JSONObject().put("codeValue", code).put("cpUserId", req.optInt("cpUserId"))
                        .put("props", userProps).toString());
            }
            default:
                return fail(FAIL, "unknown endpoint " + endpoint);
        }
    }

    /** Text fields by name; file parts go to files as {filename, base64 content}. */
    private static Map<String, String> multipart(String contentType, byte[] body, List<String[]> files) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                files.add(new String[]{headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"),
                        Base64.getEncoder().encodeToString(content)});
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    // ---- helpers ----

    private static List<String> jsonKeys(JSONObject json) {
        List<String> keys = new ArrayList<>();
        for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("ret", OK).put("msg", "success").put("data", data == null ? JSONObject.NULL : data);
    }

    private static JSONObject fail(int ret, String msg) {
        try {
            return new JSONObject().put("ret", ret).put("msg", msg);
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}
