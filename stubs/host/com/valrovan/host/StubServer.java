/**
 * Stand-in for the SDK's server (the /V3 platform endpoints and the /sdk fusion endpoints),
 * kept in memory, for the start program and the tests.
 */
package com.valrovan.host;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {
    private static final byte[] KEY = "vAlRoVaNsDkKeY16".getBytes(UTF_8);
    private static final byte[] IV = "vAlRoVaNsDkIv016".getBytes(UTF_8);
    private static final String[] INIT_KEYS = {
        "notice", "is_login", "login_notice", "is_pay", "pay_notice", "is_float", "is_user", "user_url",
        "is_customer", "customer_url", "is_bbs", "bbs_url", "is_autologin", "is_autoreg", "is_log", "login_sec"
    };
    private static final String[][] CHANNELS = {
        {"支付宝", "alipay_wap"}, {"微信支付", "heepay_wap"}, {"银联支付", "upacp_wap"}, {"易宝支付", "yeepay_wap"}
    };
    private static final Set<String> PATHS = Set.of(
        "/V3/user/register_account", "/V3/user/register_email", "/V3/user/login_account",
        "/V3/user/login_email", "/V3/sms/send", "/V3/user/login_mobile", "/V3/user/forget",
        "/V3/user/login_auto", "/V3/role/collect", "/V3/order/payment", "/V3/order/webpay",
        "/V3/order/sdkpay", "/V3/order/lists", "/V3/report/bug", "/sdk/user/check", "/sdk/pay/check",
        "/sdk/user/login", "/sdk/pay/request", "/sdk/role/collect", "/sdk/user/online");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final Map<String, String> settings = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, String[]> tokens = new HashMap<>();      // access token -> {kind, appid}
    private final Map<String, Account> accounts = new HashMap<>();     // name, email or mobile -> account
    private final Map<String, String> loginTokens = new HashMap<>();   // login token -> account name
    private final Map<String, String> codes = new HashMap<>();         // mobile + "|" + type -> code
    private final Map<String, String> lastCodes = new HashMap<>();     // mobile -> last code
    private final Map<String, String> channelUsers = new HashMap<>();  // channel uid -> union uid
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> kept = new ArrayList<>(); // roles, bug reports, online times
    private int seq = 10000;
    private int guests = 0;
    private HttpServer server;

    private static final class Account {
        final String name;
        final String appUid;
        final String unionUid;
        String pass;

        Account(String name, String pass, String appUid, String unionUid) {
            this.name = name;
            this.pass = pass;
            this.appUid = appUid;
            this.unionUid = unionUid;
        }
    }

    private record Order(String id, String amount, String name, String payType, String token, String time) {
    }

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int ret;

        Fail(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    private StubServer() {
    }

    public static StubServer start() {
        StubServer s = new StubServer();
        s.loadSettings();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind stub server", e);
        }
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void set(String key, String value) {
        settings.put(key, value == null ? "" : value);
    }

    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : received.getOrDefault(path, List.of())) {
            out.add(new LinkedHashMap<>(m));
        }
        return out;
    }

    public synchronized String smsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    public void stop() {
        server.stop(0);
    }

    /** stubs/server.properties, then the file named by valrovan.server.settings over it. */
    private void loadSettings() {
        load(Path.of(System.getProperty("user.dir"), "stubs", "server.properties"));
        String name = System.getProperty("valrovan.server.settings");
        if (name != null) {
            load(Path.of(name));
        }
    }

    private void load(Path file) {
        Properties p = new Properties();
        try (Reader in = new InputStreamReader(Files.newInputStream(file), UTF_8)) {
            p.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
        for (String k : p.stringPropertyNames()) {
            settings.put(k, p.getProperty(k).trim());
        }
    }

    private String setting(String key) {
        String v = settings.getOrDefault(key, "");
        return key.endsWith("_url") && v.startsWith("/") ? url() + v : v;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod()) && (path.startsWith("/pay/") || path.startsWith("/page/"))) {
                page(ex, path);
                return;
            }
            String answer;
            synchronized (this) {
                answer = answer(path, new String(in, UTF_8));
            }
            send(ex, 200, "text/plain; charset=utf-8", encrypt(answer));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "error");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private void page(HttpExchange ex, String path) throws IOException {
        boolean pay = path.startsWith("/pay/");
        Order o;
        synchronized (this) {
            o = pay ? orders.get(path.substring(5)) : null;
        }
        String title = pay ? "支付" : esc(path.substring(6));
        String body = !pay ? "<h1>" + title + "</h1>" : o == null ? "<h1>404</h1>"
            : "<p>" + esc(o.name()) + " " + o.amount() + "</p>"
            + "<button onclick=\"valrovanJS.payCallback(0)\">支付</button>"
            + "<button onclick=\"valrovanJS.payCallback(1)\">取消</button>";
        send(ex, pay && o == null ? 404 : 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head>"
            + "<meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String encrypt(String text) {
        try {
            byte[] raw = text.getBytes(UTF_8);
            byte[] padded = Arrays.copyOf(raw, (raw.length + 15) / 16 * 16);
            Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return HexFormat.of().formatHex(c.doFinal(padded));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String answer(String path, String body) {
        Map<String, String> p = parse(body);
        received.computeIfAbsent(path, k -> new ArrayList<>()).add(p);
        JsonObject out = new JsonObject();
        try {
            JsonElement data = dispatch(path, p);
            out.addProperty("ret", 0);
            out.addProperty("msg", "ok");
            out.add("data", data == null ? JsonNull.INSTANCE : data);
        } catch (Fail f) {
            out.addProperty("ret", f.ret);
            out.addProperty("msg", f.getMessage());
        }
        return GSON.toJson(out);
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> m = new LinkedHashMap<>();
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                    JsonElement v = en.getValue();
                    if (!v.isJsonNull()) {
                        m.put(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // unreadable body: treated as empty
        }
        return m;
    }

    // ---- endpoints ----

    private JsonElement dispatch(String path, Map<String, String> p) {
        if (path.equals("/V3/app/initialize")) {
            return initPlatform(p);
        }
        if (path.equals("/sdk/app/initialize")) {
            return initFusion(p);
        }
        if (!PATHS.contains(path)) {
            throw new Fail(404, "not found");
        }
        String kind = path.startsWith("/V3/") ? "V3" : "sdk";
        String[] t = tokens.get(str(p, "access_token"));
        if (t == null || !t[0].equals(kind) || !str(p, "appsecret").equals(secret(kind, t[1]))) {
            throw new Fail(1002, "invalid access_token");
        }
        switch (path) {
            case "/V3/user/register_account":
                return register(str(p, "uname"), str(p, "upass"));
            case "/V3/user/register_email":
                return register(str(p, "email"), str(p, "upass"));
            case "/V3/user/login_account":
                return login(str(p, "uname"), str(p, "upass"));
            case "/V3/user/login_email":
                return login(str(p, "email"), str(p, "upass"));
            case "/V3/sms/send":
                return sms(str(p, "mobile"), str(p, "type"));
            case "/V3/user/login_mobile": {
                String mobile = str(p, "mobile");
                useCode(mobile, "1", str(p, "code"));
                codes.remove(mobile + "|1");
                Account a = accounts.get(mobile);
                if (a == null) {
                    a = create(mobile, token());
                }
                return loginAnswer(a);
            }
            case "/V3/user/forget":
                return forget(str(p, "mobile"), str(p, "code"), str(p, "upass"));
            case "/V3/user/login_auto": {
                String name = loginTokens.get(str(p, "login_token"));
                if (name == null || !accounts.containsKey(name)) {
                    throw new Fail(1104, "登录已失效");
                }
                return loginAnswer(accounts.get(name));
            }
            case "/V3/role/collect":
            case "/sdk/role/collect":
                if (str(p, "roleid").isEmpty()) {
                    throw new Fail(1301, "角色id不能为空");
                }
                kept.add(p);
                return null;
            case "/V3/order/payment": {
                amount(p);
                JsonArray list = new JsonArray();
                for (String[] c : CHANNELS) {
                    list.add(obj("name", c[0], "identify", c[1], "is_sdk", "0", "remarks", ""));
                }
                return list;
            }
            case "/V3/order/webpay":
            case "/V3/order/sdkpay":
                return order(path.endsWith("webpay"), p);
            case "/V3/order/lists":
                return lists(p);
            case "/V3/report/bug":
                if (str(p, "content").isEmpty()) {
                    throw new Fail(1401, "反馈内容不能为空");
                }
                kept.add(p);
                return null;
            case "/sdk/user/check":
                return obj("check_login", setting("check_login"));
            case "/sdk/pay/check":
                return obj("check_pay", setting("check_pay"));
            case "/sdk/user/login":
                return fusionLogin(p);
            case "/sdk/pay/request": {
                String amount = amount(p);
                return obj("order_no", "F" + next(), "amount", amount, "order_name", str(p, "order_name"),
                    "notify_url", url() + "/sdk/ysdk/notify");
            }
            case "/sdk/user/online": {
                String type = str(p, "type");
                if (!Set.of("1", "2", "3").contains(type) || !str(p, "online_time").matches("\\d{1,18}")) {
                    throw new Fail(2201, "在线时长参数错误");
                }
                kept.add(p);
                return null;
            }
            default:
                throw new Fail(404, "not found");
        }
    }

    private JsonObject initPlatform(Map<String, String> p) {
        JsonObject d = obj("access_token", issue("V3", p), "reg_type", setting("reg_type"), "name", "Valrovan");
        for (String k : INIT_KEYS) {
            d.addProperty(k, setting(k));
        }
        d.addProperty("is_update", "0");
        d.addProperty("is_barrage", "0");
        d.addProperty("barrage_content", "");
        d.addProperty("is_share", "0");
        if ("1".equals(setting("is_autoreg"))) {
            String name;
            do {
                name = "guest" + (++guests);
            } while (accounts.containsKey(name));
            Account a = create(name, token().substring(0, 12));
            d.addProperty("account", a.name);
            d.addProperty("login_token", loginAnswer(a).get("login_token").getAsString());
        }
        return d;
    }

    private JsonObject initFusion(Map<String, String> p) {
        JsonObject d = obj("access_token", issue("sdk", p), "check_login", setting("check_login"),
            "check_pay", setting("check_pay"));
        int alive;
        try {
            alive = Integer.parseInt(setting("alive"));
        } catch (NumberFormatException e) {
            alive = 300;
        }
        d.addProperty("alive", alive);
        d.addProperty("notice", "");
        return d;
    }

    /** Checks appid/appsecret against the settings and returns a fresh access token. */
    private String issue(String kind, Map<String, String> p) {
        String appid = str(p, "appid");
        String secret = secret(kind, appid);
        if (appid.isEmpty() || secret == null || !secret.equals(str(p, "appsecret"))) {
            throw new Fail(1001, "invalid app");
        }
        String t = token();
        tokens.put(t, new String[] {kind, appid});
        return t;
    }

    private String secret(String kind, String appid) {
        return settings.get(("V3".equals(kind) ? "app." : "fusion.") + appid);
    }

    private JsonElement register(String name, String pass) {
        if (name.isEmpty()) {
            throw new Fail(1100, "账号不能为空");
        }
        if (accounts.containsKey(name)) {
            throw new Fail(1101, "账号已存在");
        }
        create(name, pass);
        return null;
    }

    private JsonObject login(String name, String pass) {
        Account a = accounts.get(name);
        if (a == null || !a.pass.equals(pass)) {
            throw new Fail(1102, "账号或密码错误");
        }
        return loginAnswer(a);
    }

    private Account create(String name, String pass) {
        Account a = new Account(name, pass, String.valueOf(next()), "U" + next());
        accounts.put(name, a);
        return a;
    }

    private JsonObject loginAnswer(Account a) {
        String t = token();
        loginTokens.put(t, a.name);
        return obj("account", a.name, "app_uid", a.appUid, "union_uid", a.unionUid, "login_token", t);
    }

    private JsonElement sms(String mobile, String type) {
        if (!mobile.matches("1[358]\\d{9}")) {
            throw new Fail(1106, "手机号错误");
        }
        if ("3".equals(type) && !accounts.containsKey(mobile)) {
            throw new Fail(1105, "手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(mobile + "|" + type, code);
        lastCodes.put(mobile, code);
        System.out.println("SMS " + mobile + " " + code);
        return null;
    }

    private void useCode(String mobile, String type, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile + "|" + type))) {
            throw new Fail(1103, "验证码错误");
        }
    }

    private JsonElement forget(String mobile, String code, String pass) {
        useCode(mobile, "3", code);
        Account a = accounts.get(mobile);
        if (a == null) {
            throw new Fail(1105, "手机号未注册");
        }
        if (pass.length() < 6 || pass.length() > 32) {
            throw new Fail(1107, "密码格式错误");
        }
        codes.remove(mobile + "|3");
        a.pass = pass;
        return null;
    }

    private static String amount(Map<String, String> p) {
        String a = str(p, "amount");
        if (!a.matches("\\d{1,15}") || Long.parseLong(a) <= 0) {
            throw new Fail(1201, "金额错误");
        }
        return a;
    }

    private JsonObject order(boolean web, Map<String, String> p) {
        String amount = amount(p);
        String payType = str(p, "paytype");
        boolean known = false;
        for (String[] c : CHANNELS) {
            known |= c[1].equals(payType) || c[1].replace("_wap", "").equals(payType);
        }
        if (!known) {
            throw new Fail(1202, "支付方式错误");
        }
        Order o = new Order("V" + next(), amount, str(p, "order_name"), payType, str(p, "access_token"),
            LocalDateTime.now().format(TIME));
        orders.put(o.id(), o);
        if (web) {
            return obj("order_id", o.id(), "url", url() + "/pay/" + o.id());
        }
        return obj("order_id", o.id(), "pay_info", payType + "&order_id=" + o.id() + "&amount=" + amount);
    }

    private JsonObject lists(Map<String, String> p) {
        int page = number(str(p, "page"), 1);
        int size = number(str(p, "size"), 10);
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.token().equals(str(p, "access_token"))) {
                mine.add(0, o);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
            Order o = mine.get(i);
            items.add(obj("status", "0", "order_id", o.id(), "amount", o.amount(),
                "create_time", o.time(), "order_name", o.name(), "pay_type", o.payType()));
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", mine.size());
        d.addProperty("current", page);
        d.addProperty("pages", (mine.size() + size - 1) / size);
        d.add("items", items);
        return d;
    }

    private JsonObject fusionLogin(Map<String, String> p) {
        String uid = "";
        try {
            JsonElement info = JsonParser.parseString(str(p, "info"));
            JsonElement u = info.isJsonObject() ? info.getAsJsonObject().get("uid") : null;
            uid = u != null && u.isJsonPrimitive() ? u.getAsString() : "";
        } catch (RuntimeException ignored) {
            // unreadable info: refused below
        }
        if (uid.isEmpty()) {
            throw new Fail(2101, "渠道登录信息错误");
        }
        String union = channelUsers.computeIfAbsent(uid, k -> "F" + next());
        return obj("account", uid, "union_uid", union, "login_token", token());
    }

    // ---- helpers ----

    private int next() {
        return ++seq;
    }

    private static int number(String s, int fallback) {
        try {
            int n = Integer.parseInt(s);
            return n > 0 ? n : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }
}
