// Stand-in for the app's backend server (no registry serves it): a small loopback HTTP server on the JDK's com.sun.net.httpserver.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Core of the backend replacement: HTTP plumbing, sign check, reply envelope, users and tokens,
 * data files. Endpoints live in sibling classes named *Endpoints with a
 * {@code public static void register()} that calls {@link #route}; start() finds and registers
 * them all, so each part adds a file without touching the others.
 *
 * Request: POST, JSON body = BaseReq {AppName, AppVer, DeviceNo, DeviceOsVer, DeviceBrand,
 * Channel, ReqTime, AuthToken, BusParam}, header sign = md5hex(body + body.length()).
 * Reply: HTTP 200 {"code":200,"msg":"success","time":<server clock, seconds>,"data":...}; errors: HTTP status = code
 * (400 bad request, 401 not logged in, 403 sign error, 404 no such path, 409 refused by a rule,
 * 500 server fault) with {"code":status,"msg":...,"data":null}. The app's ExceptionHandler turns
 * any HTTP error into ResponseThrowable 1003 and BaseObserver toasts it.
 *
 * Start: {@code BackendServer.start(0)} or {@code java -cp <classes>:gson.jar backend.BackendServer [port]}.
 * Data files: *.json in system property backend.data (default stubs/backend/data), read at start.
 */
public final class BackendServer {

    public static final int OK = 200;
    public static final int BAD_REQUEST = 400;
    public static final int NOT_LOGGED_IN = 401;
    public static final int SIGN_ERROR = 403;
    public static final int NOT_FOUND = 404;
    public static final int REFUSED = 409;
    public static final int SERVER_ERROR = 500;

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** An endpoint: gets the parsed request, returns the reply's "data" (or a Reply / Raw). */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** Thrown by handlers: the request is refused with this HTTP status and message. */
    public static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int status;

        public ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** A success reply with its own "msg" (default "success"). */
    public static final class Reply {
        public final String msg;
        public final Object data;

        public Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** A reply sent as-is, outside the envelope (e.g. an H5 page). */
    public static final class Raw {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Raw(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        /** A binary body (audio, images). */
        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    // ---------------------------------------------------------------- routing and server

    /** The server's clock: the envelope's "time" and the parts' time rules read it (tests may move it). */
    public static volatile java.time.Clock clock = java.time.Clock.systemDefaultZone();

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Set<String> UNSIGNED = new HashSet<>();
    private static final Map<String, JsonElement> DATA = new HashMap<>();
    private static HttpServer server;
    private static ExecutorService executor;

    private BackendServer() {
    }

    /** Adds a signed POST endpoint (BaseReq body + sign header). A path can be routed once. */
    public static synchronized void route(String path, Handler h) {
        if (ROUTES.containsKey(path)) {
            throw new IllegalStateException("path already routed: " + path);
        }
        ROUTES.put(path, h);
    }

    /** Adds an endpoint without sign or body check (any method; e.g. pages the app's WebViews load). */
    public static synchronized void routeUnsigned(String path, Handler h) {
        route(path, h);
        UNSIGNED.add(path);
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 = any free port) with fresh state: data files
     * reloaded, users and tokens emptied, every *Endpoints class registered. Returns the port.
     */
    public static synchronized int start(int port) {
        stop();
        try {
            loadData();
            clock = java.time.Clock.systemDefaultZone();
            ROUTES.clear();
            UNSIGNED.clear();
            USERS.clear();
            SESSIONS.clear();
            nextUserId = dataObject("user").get("first_user_id").getAsInt();
            registerEndpoints();
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.createContext("/", BackendServer::exchange);
            executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend-server");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.start();
            server = s;
            return s.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException("backend server cannot start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** "http://127.0.0.1:<port>" of the running server. */
    public static synchronized String baseUrl() {
        if (server == null) {
            throw new IllegalStateException("backend server not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs the server until killed: java backend.BackendServer [port]. */
    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend server on http://127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    /** Finds backend/*Endpoints classes next to this one (directory or jar) and calls their register(). */
    private static void registerEndpoints() throws IOException {
        ClassLoader cl = BackendServer.class.getClassLoader();
        URL self = cl.getResource("backend/BackendServer.class");
        if (self == null) {
            throw new IllegalStateException("cannot locate backend classes");
        }
        List<String> names = new ArrayList<>();
        if ("jar".equals(self.getProtocol())) {
            JarURLConnection c = (JarURLConnection) self.openConnection();
            c.setUseCaches(false);
            try (JarFile jar = c.getJarFile()) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    if (n.startsWith("backend/") && n.indexOf('/', 8) < 0) {
                        names.add(n.substring(8));
                    }
                }
            }
        } else {
            try {
                String[] files = new File(self.toURI()).getParentFile().list();
                if (files != null) {
                    Collections.addAll(names, files);
                }
            } catch (Exception e) {
                throw new IOException("cannot list backend classes at " + self, e);
            }
        }
        Collections.sort(names);
        for (String n : names) {
            if (n.endsWith("Endpoints.class") && n.indexOf('$') < 0) {
                String cls = "backend." + n.substring(0, n.length() - ".class".length());
                try {
                    Class.forName(cls, true, cl).getMethod("register").invoke(null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot register " + cls + ": " + e, e);
                }
            }
        }
    }

    private static void exchange(HttpExchange ex) throws IOException {
        int status;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String bodyText;
            try (InputStream in = ex.getRequestBody()) {
                bodyText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Object result;
            synchronized (BackendServer.class) { // one request at a time: handlers share plain state
                result = dispatch(ex, bodyText);
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                status = raw.status;
                type = raw.contentType;
                out = raw.body;
            } else {
                String msg = "success";
                Object data = result;
                if (result instanceof Reply) {
                    msg = ((Reply) result).msg;
                    data = ((Reply) result).data;
                }
                status = OK;
                out = envelope(OK, msg, data);
            }
        } catch (ApiError e) {
            status = e.status;
            out = envelope(e.status, e.getMessage(), null);
        } catch (Exception e) {
            status = SERVER_ERROR;
            out = envelope(SERVER_ERROR, "server error: " + e, null);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Object dispatch(HttpExchange ex, String bodyText) throws Exception {
        String path = ex.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Handler h = ROUTES.get(path);
        if (h == null) {
            throw new ApiError(NOT_FOUND, "no such path: " + path);
        }
        Map<String, String> headers = new HashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
        String query = ex.getRequestURI().getRawQuery();
        if (UNSIGNED.contains(path)) {
            return h.handle(new Request(ex.getRequestMethod(), path, query, headers, bodyText, new JsonObject()));
        }
        if (!"POST".equals(ex.getRequestMethod())) {
            throw new ApiError(BAD_REQUEST, "POST only");
        }
        String sign = headers.get("sign");
        if (sign == null || !sign.equals(md5(bodyText + bodyText.length()))) {
            throw new ApiError(SIGN_ERROR, "sign error");
        }
        JsonElement body;
        try {
            body = JsonParser.parseString(bodyText);
        } catch (RuntimeException e) {
            throw new ApiError(BAD_REQUEST, "body is not JSON");
        }
        if (!body.isJsonObject()) {
            throw new ApiError(BAD_REQUEST, "body is not a BaseReq object");
        }
        return h.handle(new Request(ex.getRequestMethod(), path, query, headers, bodyText, body.getAsJsonObject()));
    }

    private static byte[] envelope(int code, String msg, Object data) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        env.addProperty("time", clock.millis() / 1000);
        env.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        return GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
    }

    /** {"busData": value} — the "data" shape most of the app's reply classes read. */
    public static JsonObject busData(Object value) {
        JsonObject o = new JsonObject();
        o.add("busData", value == null ? JsonNull.INSTANCE : GSON.toJsonTree(value));
        return o;
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder(32);
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- request

    /** A parsed request: the BaseReq envelope fields, its BusParam, headers and query. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String bodyText;
        /** The whole BaseReq object (empty for unsigned routes). */
        public final JsonObject body;
        /** BaseReq.BusParam as an object (empty when absent or not an object). */
        public final JsonObject busParam;
        private final Map<String, String> headers;

        Request(String method, String path, String query, Map<String, String> headers, String bodyText, JsonObject body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.bodyText = bodyText;
            this.body = body;
            JsonElement bp = body.get("BusParam");
            this.busParam = bp != null && bp.isJsonObject() ? bp.getAsJsonObject() : new JsonObject();
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** A BaseReq field (AppName, AppVer, DeviceNo, DeviceOsVer, DeviceBrand, Channel, ReqTime, AuthToken). */
        public String base(String field) {
            return text(body, field);
        }

        public int appVer() {
            try {
                return Integer.parseInt(base("AppVer"));
            } catch (RuntimeException e) {
                return 0;
            }
        }

        /** The app id the client sends in header appid, or -1 when it sends none (or no number). */
        public int appId() {
            try {
                return Integer.parseInt(header("appid").trim());
            } catch (RuntimeException e) {
                return -1;
            }
        }

        /** A BusParam member as text, or null when absent / JSON null. */
        public String param(String name) {
            return text(busParam, name);
        }

        public long longParam(String name, long def) {
            String v = param(name);
            if (v == null || v.isEmpty()) {
                return def;
            }
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_REQUEST, "BusParam." + name + " is not a number");
            }
        }

        public JsonObject objectParam(String name) {
            JsonElement e = busParam.get(name);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }

        /** The token: BaseReq.AuthToken (covered by the sign), else header Authorization. */
        public String token() {
            String t = base("AuthToken");
            if (t == null || t.isEmpty()) {
                t = header("Authorization");
                if (t != null && t.startsWith("Bearer ")) {
                    t = t.substring(7);
                }
            }
            return t == null ? "" : t.trim();
        }

        /** The token's user, or null. */
        public User userOrNull() {
            return userByToken(token());
        }

        /** The token's user; refuses the request with 401 "not logged in" when the token is unknown. */
        public User user() {
            User u = userOrNull();
            if (u == null) {
                throw new ApiError(NOT_LOGGED_IN, "not logged in");
            }
            return u;
        }
    }

    /** A member of o as text (numbers and booleans too), or null when absent / null / not a primitive. */
    public static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    // ---------------------------------------------------------------- data files

    /** The data directory: system property backend.data, default stubs/backend/data. */
    public static File dataDir() {
        return new File(System.getProperty("backend.data", "stubs/backend/data"));
    }

    private static void loadData() throws IOException {
        File dir = dataDir();
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data directory " + dir.getAbsolutePath() + " (set -Dbackend.data)");
        }
        DATA.clear();
        for (File f : files) {
            try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                // Lenient parse: each file starts with a // comment line.
                DATA.put(f.getName().substring(0, f.getName().length() - 5), JsonParser.parseReader(r));
            } catch (RuntimeException e) {
                throw new IOException("bad data file " + f + ": " + e.getMessage(), e);
            }
        }
    }

    /** A copy of data file <name>.json; fails when there is no such file. */
    public static synchronized JsonElement data(String name) {
        JsonElement e = DATA.get(name);
        if (e == null) {
            throw new IllegalStateException("no data file " + name + ".json");
        }
        return e.deepCopy();
    }

    public static JsonObject dataObject(String name) {
        return data(name).getAsJsonObject();
    }

    // ---------------------------------------------------------------- users and tokens

    /** A user of the app. Money: coins (whole coins) and cash in cents. Parts keep their per-user state in counts/done/props. */
    public static final class User {
        public final int id;
        public final long registerMillis;
        public int appId;
        public String openId;
        public String deviceId;
        public String nickname;
        public String headimgurl;
        public int sex;
        public int isLock;
        public int status = 1;
        public int parentId;
        public long coins;
        public long cashCents;
        public long invitationCents;
        public long invitationWithdrawnCents;
        public long couponBalance;
        public long couponTotal;
        /** Days ("yyyy-MM-dd") the user was seen. */
        public final Set<String> activeDays = new HashSet<>();
        /** Named counters (e.g. "app_open", "adRequest:1"). */
        public final Map<String, Long> counts = new HashMap<>();
        /** Named one-time things already done (e.g. "new_user_packet"). */
        public final Set<String> done = new HashSet<>();
        /** Free text per user (e.g. push token). */
        public final Map<String, String> props = new HashMap<>();

        User(int id, long registerMillis) {
            this.id = id;
            this.registerMillis = registerMillis;
        }

        /** Adds to counter key and returns its new total. */
        public long count(String key, long add) {
            long v = counts.getOrDefault(key, 0L) + add;
            counts.put(key, v);
            return v;
        }

        /** Marks key done; false when it was done already. */
        public boolean markDone(String key) {
            return done.add(key);
        }

        public void seen() {
            activeDays.add(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        }

        /** Seconds left to enter an inviter's code (0 once bound or the window is over). */
        public long inviteSecondsLeft() {
            if (parentId != 0) {
                return 0;
            }
            long window = dataObject("user").get("invite_code_window_seconds").getAsLong();
            return Math.max(0, window - (System.currentTimeMillis() - registerMillis) / 1000);
        }

        /** The user info object: LoginData.Info / UserBaseInfoRsp.BusData field names. */
        public JsonObject info() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("app_id", appId);
            o.addProperty("nickname", nickname);
            o.addProperty("headimgurl", headimgurl);
            o.addProperty("is_lock", isLock);
            o.addProperty("status", status);
            o.addProperty("active_days", activeDays.size());
            o.addProperty("register_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(registerMillis)));
            o.addProperty("balance", yuan(cashCents));
            o.addProperty("coin_balance", String.valueOf(coins));
            o.addProperty("invitation_balance", yuan(invitationCents));
            o.addProperty("invitation_withdraw", yuan(invitationWithdrawnCents));
            o.addProperty("withdrawal_coupon_balance", String.valueOf(couponBalance));
            o.addProperty("withdrawal_coupon_total", String.valueOf(couponTotal));
            long left = inviteSecondsLeft();
            o.addProperty("can_input_invite_code", left > 0);
            o.addProperty("can_input_invite_time", left);
            return o;
        }
    }

    private static final class Session {
        final int userId;
        final long expiresMillis;

        Session(int userId, long expiresMillis) {
            this.userId = userId;
            this.expiresMillis = expiresMillis;
        }
    }

    private static final Map<Integer, User> USERS = new LinkedHashMap<>();
    private static final Map<String, Session> SESSIONS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int nextUserId;

    /** Creates a user with the defaults of data file user.json. */
    public static synchronized User newUser(int appId) {
        JsonObject d = dataObject("user");
        User u = new User(nextUserId++, System.currentTimeMillis());
        u.appId = appId >= 0 ? appId : d.get("default_app_id").getAsInt();
        u.nickname = d.get("visitor_nickname").getAsString() + u.id;
        u.headimgurl = d.get("headimgurl").getAsString();
        USERS.put(u.id, u);
        return u;
    }

    public static synchronized User user(int id) {
        return USERS.get(id);
    }

    public static synchronized User findUser(Predicate<User> p) {
        for (User u : USERS.values()) {
            if (p.test(u)) {
                return u;
            }
        }
        return null;
    }

    /** Issues a new token for u, valid for user.json token_expires_in seconds. */
    public static synchronized String issueToken(User u) {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        String token = sb.toString();
        SESSIONS.put(token, new Session(u.id, System.currentTimeMillis() + tokenSeconds() * 1000L));
        return token;
    }

    public static long tokenSeconds() {
        return dataObject("user").get("token_expires_in").getAsLong();
    }

    /** The token's user (marking today as active), or null when the token is unknown or expired. */
    public static synchronized User userByToken(String token) {
        Session s = token == null ? null : SESSIONS.get(token);
        if (s == null) {
            return null;
        }
        if (s.expiresMillis < System.currentTimeMillis()) {
            SESSIONS.remove(token);
            return null;
        }
        User u = USERS.get(s.userId);
        if (u != null) {
            u.seen();
        }
        return u;
    }

    public static synchronized void dropToken(String token) {
        SESSIONS.remove(token);
    }

    /** Cents as a yuan string: 30 -> "0.30". */
    public static String yuan(long cents) {
        return (cents < 0 ? "-" : "") + Math.abs(cents) / 100 + "." + String.format("%02d", Math.abs(cents) % 100);
    }

    /** A yuan string as cents: "0.3" -> 30. */
    public static long cents(String yuan) {
        return new java.math.BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
    }
}
