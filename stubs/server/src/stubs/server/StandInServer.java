/*
 * Serves the app's API from in-memory state: start builds the server, which loads the seed, fills
 * the APK with generated bytes and registers its own paths before those of Devices and Alarms, so
 * a path registered again by them replaces the earlier handler. For each request, serve counts it,
 * records its raw query and consumes any failNext flag on its path. A flagged path gets a 500;
 * otherwise the request goes to the APK bytes, then to an image from devices, then to the
 * registered handler, and an unknown path gets a 404. Parameters are parsed before the lock is
 * taken. Each handler then runs while holding the server's monitor, so seed data, sessions and SMS
 * codes are changed by one request at a time.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server. It answers the app's HTTP API (AppApi, paths relative to
 * {@link #baseUrl()}) on a loopback port from in-memory data seeded from seed.json beside this
 * class: accounts and sessions (login, logout, heartbeat, SMS codes, register, password reset and
 * change), version check and APK download, about/help texts and per-user push settings.
 * Every API answer is the app's envelope {"code":int,"msg":String,"data":...}, code 0 on success.
 * Requests and the SMS codes are logged to System.out with a "[stand-in server]" prefix.
 * Paths are kept in a map from path to {@link Handler}; paths behind the login check are registered
 * with {@link #secured}, which answers code 1 "未登录" unless the token is a live session.
 */
public class StandInServer {

    static final String NOT_LOGGED_IN = "未登录";
    static final String APK_PATH = "download/AlarmClient.apk";
    static final long SMS_CODE_LIFETIME_MILLIS = 5 * 60 * 1000L;

    /** Answers one API path from the request parameters with the whole envelope. */
    interface Handler {
        JsonObject handle(Map<String, String> params);
    }

    /** Answers a path behind the live-token check, given the user the token belongs to. */
    interface UserHandler {
        JsonObject handle(Map<String, String> params, JsonObject user);
    }

    /** A request's parameters; the file parts of a multipart request are kept in {@link #files}. */
    static class Params extends HashMap<String, String> {
        /** part name -> file part, in the order they came. */
        final Map<String, FilePart> files = new LinkedHashMap<>();
    }

    /** A file part of a multipart/form-data request. */
    static class FilePart {
        final String filename;
        final byte[] content;

        FilePart(String filename, byte[] content) {
            this.filename = filename;
            this.content = content;
        }
    }

    /** An SMS code sent to a phone. */
    private static class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    /** The seed, changed in place: "users", "push", "version", "about", "help", ... */
    private final JsonObject data;
    private final byte[] apk;
    private final Map<String, Handler> handlers = new HashMap<>();
    private Devices devices;
    private Alarms alarms;
    /** token -> userId; a user has at most one live token. */
    private final Map<String, String> sessions = new HashMap<>();
    /** phone -> the last code sent to it. */
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** path -> how many requests reached it. */
    private final Map<String, Integer> requestCounts = new HashMap<>();
    /** path -> the query string of the last request that reached it. */
    private final Map<String, String> queries = new HashMap<>();
    /** Paths whose next request fails, as a server error would. */
    private final Set<String> failing = new HashSet<>();
    private final HttpServer server;
    private final ExecutorService executor;

    private StandInServer(int port) throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("seed.json");
        try {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } finally {
            in.close();
        }
        apk = new byte[data.getAsJsonObject("version").get("apkSize").getAsInt()];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        registerHandlers();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How many requests reached the path so far. */
    public synchronized int requestCount(String path) {
        return requestCounts.getOrDefault(path, 0);
    }

    /** The query string of the last request that reached the path, or null. */
    public synchronized String query(String path) {
        return queries.get(path);
    }

    /** Lets the next request on the path fail with a server error. */
    public synchronized void failNext(String path) {
        failing.add(path);
    }

    /** The device part of the server (projects, devices, their commands and users). */
    public Devices devices() {
        return devices;
    }

    /** The alarm part of the server (the devices' alarms and the actions on them). */
    public Alarms alarms() {
        return alarms;
    }

    /** The SMS code last "sent" to the phone, as its log shows it; null when none is pending. */
    public synchronized String smsCode(String phone) {
        SmsCode sent = smsCodes.get(phone);
        return sent == null ? null : sent.code;
    }

    /** Publishes a new app version, as the server's operators would. */
    public synchronized void publishVersion(int versionCode) {
        data.getAsJsonObject("version").addProperty("versionCode", versionCode);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        log("listening on " + s.baseUrl());
    }

    static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }

    // ---- paths ----

    private void registerHandlers() {
        handlers.put("Api/Hplogin/login", this::login);
        handlers.put("Api/Hplogin/logout", this::logout);
        handlers.put("Lns/indexLAction", this::heart);
        handlers.put("Api/Hplogin/sendCodeAction", this::sendCode);
        handlers.put("Api/Hplogin/register", this::register);
        handlers.put("Api/Hplogin/forgetAction", this::forget);
        handlers.put("Version/checkAction", this::checkVersion);
        secured("Man/changePasswordLAction", this::changePassword);
        secured("Api/Info/aboutLAction", (p, user) -> ok(data.get("about")));
        secured("Api/Info/helpLAction", (p, user) -> {
            JsonObject list = new JsonObject();
            list.add("tasks", data.get("help"));
            return ok(list);
        });
        secured("Api/Hpdevice/getPushLAction", (p, user) -> ok(push(user)));
        secured("Api/Hpdevice/setPushLAction", this::setPush);
        devices = new Devices(this, data);
        devices.register();
        alarms = new Alarms(this, data);
        alarms.register();
    }

    /** Registers a path that answers "未登录" unless the "token" parameter is a live session. */
    void secured(String path, UserHandler handler) {
        handlers.put(path, p -> {
            JsonObject user = sessionUser(p.get("token"));
            return user == null ? fail(NOT_LOGGED_IN) : handler.handle(p, user);
        });
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject user = findUser(p.get("username"));
        if (user == null || !String.valueOf(user.get("type").getAsInt()).equals(p.get("isClientUser"))
                || !str(user, "password").equals(p.get("password"))) {
            return fail("用户名或密码错误");
        }
        String userId = str(user, "userId");
        sessions.values().removeIf(userId::equals);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        JsonObject bean = new JsonObject();
        bean.addProperty("token", token);
        bean.addProperty("nickname", str(user, "nickname"));
        bean.addProperty("username", str(user, "username"));
        bean.addProperty("userId", userId);
        return ok(bean);
    }

    private JsonObject logout(Map<String, String> p) {
        JsonObject user = findUser(p.get("username"));
        if (user == null) {
            return fail("用户不存在");
        }
        sessions.values().removeIf(str(user, "userId")::equals);
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject heart(Map<String, String> p) {
        JsonObject user = sessionUser(p.get("token"));
        if (user == null || !str(user, "userId").equals(p.get("userId"))) {
            return fail(NOT_LOGGED_IN);
        }
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject sendCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号码格式不正确", statusInfo(0, "手机号码格式不正确"));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new SmsCode(code, System.currentTimeMillis() + SMS_CODE_LIFETIME_MILLIS));
        log("SMS code for " + mobile + ": " + code + " (valid 5 minutes)");
        return ok(statusInfo(1, "短信发送成功"));
    }

    private JsonObject register(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (findUser(mobile) != null) {
            return fail("该手机号已注册");
        }
        String codeError = checkCode(mobile, p.get("code"));
        if (codeError != null) {
            return fail(codeError);
        }
        if (isEmpty(p.get("password"))) {
            return fail("密码不能为空");
        }
        smsCodes.remove(mobile);
        JsonArray users = data.getAsJsonArray("users");
        int maxId = 1000;
        for (JsonElement u : users) {
            maxId = Math.max(maxId, Integer.parseInt(str(u.getAsJsonObject(), "userId")));
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(maxId + 1));
        user.addProperty("username", mobile);
        user.addProperty("password", p.get("password"));
        user.addProperty("nickname", p.get("nickname"));
        user.addProperty("type", 1);
        users.add(user);
        JsonObject bean = new JsonObject();
        bean.addProperty("info", "注册成功");
        return ok(bean);
    }

    private JsonObject forget(Map<String, String> p) {
        String mobile = p.get("mobile");
        JsonObject user = findUser(mobile);
        if (user == null) {
            return fail("该手机号未注册");
        }
        String codeError = checkCode(mobile, p.get("code"));
        if (codeError != null) {
            return fail(codeError);
        }
        String passwordError = checkNewPassword(p);
        if (passwordError != null) {
            return fail(passwordError);
        }
        smsCodes.remove(mobile);
        user.addProperty("password", p.get("password"));
        return ok(statusInfo(1, "密码重置成功"));
    }

    private JsonObject changePassword(Map<String, String> p, JsonObject user) {
        if (!str(user, "password").equals(p.get("oldPassword"))) {
            return fail("原密码错误");
        }
        String passwordError = checkNewPassword(p);
        if (passwordError != null) {
            return fail(passwordError);
        }
        user.addProperty("password", p.get("password"));
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject checkVersion(Map<String, String> p) {
        JsonObject version = data.getAsJsonObject("version");
        JsonObject bean = new JsonObject();
        bean.add("versionCode", version.get("versionCode"));
        bean.addProperty("downUrl", baseUrl() + APK_PATH);
        bean.add("info", version.get("info"));
        return ok(bean);
    }

    private JsonObject setPush(Map<String, String> p, JsonObject user) {
        JsonObject push = new JsonObject();
        for (String key : new String[]{"s_app_state", "s_sms_state", "s_audio_state", "s_tsms_state"}) {
            String value = p.get(key);
            if (!"0".equals(value) && !"1".equals(value)) {
                return fail("参数错误");
            }
            push.addProperty(key, Integer.parseInt(value));
        }
        user.add("push", push);
        return ok(JsonNull.INSTANCE);
    }

    // ---- data helpers ----

    /** The user's push settings; the seed's "push" until the user sets them. */
    private JsonObject push(JsonObject user) {
        return user.has("push") ? user.getAsJsonObject("push") : data.getAsJsonObject("push");
    }

    /** The user a live token belongs to, or null. */
    JsonObject sessionUser(String token) {
        String userId = token == null ? null : sessions.get(token);
        if (userId == null) {
            return null;
        }
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (userId.equals(str(u.getAsJsonObject(), "userId"))) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject findUser(String username) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (str(u.getAsJsonObject(), "username").equals(username)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** null if the code is the unexpired one sent to that phone, else the message. */
    private String checkCode(String mobile, String code) {
        SmsCode sent = smsCodes.get(mobile);
        if (sent == null || !sent.code.equals(code)) {
            return "验证码错误";
        }
        if (System.currentTimeMillis() > sent.expiresAt) {
            return "验证码已过期";
        }
        return null;
    }

    /** null if "password" is non-empty and equals "passwordAgain", else the message. */
    private static String checkNewPassword(Map<String, String> p) {
        if (isEmpty(p.get("password"))) {
            return "密码不能为空";
        }
        if (!p.get("password").equals(p.get("passwordAgain"))) {
            return "两次输入的密码不一致";
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static JsonObject statusInfo(int status, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        return o;
    }

    static JsonObject ok(JsonElement data) {
        return envelope(0, "操作成功", data);
    }

    static JsonObject fail(String msg) {
        return envelope(1, msg, JsonNull.INSTANCE);
    }

    static JsonObject fail(String msg, JsonElement data) {
        return envelope(1, msg, data);
    }

    static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            log(ex.getRequestMethod() + " " + ex.getRequestURI());
            String path = ex.getRequestURI().getPath().substring(1);
            boolean fail;
            synchronized (this) {
                requestCounts.merge(path, 1, Integer::sum);
                queries.put(path, ex.getRequestURI().getRawQuery());
                fail = failing.remove(path);
            }
            if (fail) {
                send(ex, 500, "text/plain; charset=utf-8", "Server Error".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (APK_PATH.equals(path)) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
                return;
            }
            byte[] image = devices.image(path);
            if (image != null) {
                send(ex, 200, "image/png", image);
                return;
            }
            Handler handler = handlers.get(path);
            if (handler == null) {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Params params = params(ex);
            String json;
            try {
                synchronized (this) {
                    json = gson.toJson(handler.handle(params));
                }
            } catch (RuntimeException e) {
                log("error on " + path + ": " + e);
                send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /**
     * UTF-8 parameters of the query and, for a form-urlencoded POST, of the body; for a
     * multipart/form-data POST, its text parts and, kept apart, its file parts.
     */
    private static Params params(HttpExchange ex) throws IOException {
        Params params = new Params();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(readAll(ex.getRequestBody()), type.substring(type.indexOf("boundary=") + 9), params);
        }
        return params;
    }

    /** Each part: headers, a blank line, the content, then CRLF and the next delimiter. */
    private static void parseMultipart(byte[] body, String boundary, Params into) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter has no CRLF before it.
        int at = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0) - 2;
        while (at >= -2 && body[at + delimiter.length] != '-') {
            int headersEnd = indexOf(body, blankLine, at + delimiter.length);
            int next = indexOf(body, delimiter, headersEnd);
            String headers = new String(body, at + delimiter.length + 2, headersEnd - at - delimiter.length - 2,
                    StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + blankLine.length, next);
            String name = dispositionParam(headers, "name");
            String filename = dispositionParam(headers, "filename");
            if (filename == null) {
                into.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                into.files.put(name, new FilePart(filename, content));
            }
            at = next;
        }
    }

    /** A quoted parameter of the Content-Disposition header, or null. */
    private static String dispositionParam(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) throws IOException {
        if (isEmpty(s)) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
