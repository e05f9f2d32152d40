// Stand-in for the app's account and config server (not the real service): sign-in, session codes,
// server list, H5 addresses, user info, content, watchlist, warnings, version check and statistics,
// all in memory, content from stubs/data/account.json. Sign-in is not rebuilt; it only lets the
// app's code run.
package standin.account;

/*
 * Endpoints. Paths are relative to the server root (the app's ServerManager base address, e.g.
 * http://127.0.0.1:18080). Parameters may come as query string, form fields or a JSON object body
 * (all three are read alike). "session" means the sessionCode header (or a sessionCode / t
 * parameter). Replies are JSON {code, msg, message, data}; code 0 is success. The method column is
 * what the app's clients use (UserAuthApi: GET query / POST form; HttpUtils: POST JSON); the server
 * answers any method.
 *
 *  method    path                                     params                                   data of the reply
 *  POST      auth/sms/send                            mobile, type (1 register 2 login 3 pwd)  null; the code is kept per phone (smsCode(phone), log)
 *  POST      auth/sms/check                           mobile, verifyCode, inviteCode           null; code 0 ok, 1001 wrong, 1004 expired/none
 *  POST      auth/register/mobile                     mobile, password, verifyCode, ...        null (account created)
 *  POST      auth/register                            mobile, password, captcha, inviteCode,   LoginRes (account created and signed in)
 *                                                     uuid
 *  POST      auth/pwd/reset                           mobile, newPwd, verifyCode               null
 *  POST      auth/account/cancel                      accounts (repeated)                      null
 *  POST      auth/login                               mobile, pwd, uuid, orgCode               LoginRes (pwd clear or its MD5 hex; the
 *                                                                                              guest account takes any password)
 *  POST      auth/login/customer | auth/login/oem     loginName, password, ...                 LoginRes
 *  POST      auth/login/mobile                        mobile, verifyCode, openId, nickname,    LoginRes (SMS code login; an unknown phone
 *                                                     picUrl, platform, accessCode             is registered; openId binds WeChat)
 *  POST      auth/login/guest                         -                                        LoginRes of the guest account 10000000000
 *  POST      auth/login/wx                            openId, uuid, orgCode                    UserInfoBean with sessionCode (bound openId only)
 *  POST      auth/wx/accessToken | auth/wx/userInfo   code | accessToken, openId               always code 1006 (no WeChat here)
 *  GET       config/server                            sessionCode (must be signed in)          UrlConfigBean {flag, sers[], bms, ums}
 *  GET       config/h5/staticAddress                  -                                        H5AddressBean {huiyang, tianding, guduoduo, stock, infoServer}
 *  GET       intercept/constants/staticAddress        -                                        same as above (InfoApi)
 *  GET       config/rights                            sessionCode                              [] ALWAYS (licence answer: nothing granted)
 *  GET       config/switch                            -                                        {name: boolean} from the data file
 *  GET       config/version/check                     sessionCode, channel                     [{channelCode, isBroker}]
 *  GET       config/version/newest                    channel, version                         VersionBean {versionNumber, forceUpgradeVerNumber, verInfo, verFileUrl}
 *  GET       user/info                                session                                  {customerInfo: UserInfoBean}
 *  POST      user/modifyInfo | user/modifyHeader      type (1 nickname 2 intro), content | pic null (the account's info changed)
 *  GET       user/leCoin                              session                                  LeCoinBean {balance} (the user's "leCoin" in the data file)
 *  POST      cus/sign_agreement                       sessionCode                              null (signAgreement becomes 1)
 *  GET       banner/list                              positionId (1 home top, 9 home centre)   [BannerInfo {id, imgWhite, imgBlack, link}]
 *  GET       banner/popup                             -                                        [BannerInfo]
 *  GET       news/list                                pageNum                                  {pageNum, total, list[]}
 *  GET       news/focus                               pageNum                                  [DailyPicks]
 *  GET       live/teachers                            -                                        [LiveTeacher]
 *  GET       video/page                               type, teacherId, ucId, status, pageSize  {total, list: [LiveBean]}
 *  GET       live/class                               session                                  LivingClassDetail of the live on air (a view is counted)
 *  POST      live/class/up                            id, opt ("up" | "down")                  new like count (one like per account)
 *  GET       live/lc/typeLives                        type                                     top-level {lives: {total, list: [video of that type]}} (TypeLivesResponseListener)
 *  GET       live/messages                            -                                        [Living {teacherId, teacherName, header, pushTime (ms), message, bigCoffee}], one per live
 *  POST      choose_stock/version_list                -                                        [DataShow] ("chooseVersions" of the data file)
 *  POST      choose_stock/stock_object                versionId                                {time, list: [DataSpeakingStockBean]} ("chooseStocks", prices from the quote stand-in)
 *  POST      cus/get_gift                             session                                  {isFirstLogin: false, giftProductList: []} (nothing granted)
 *  POST      finance/pick                             params{conditions[{key,min,max}]}, pageIndex, pageSize, sort (1 desc 2 asc), sortField
 *                                                                                              {total, dict[{key,name,unit,sortId}], list[{market,code,name,price,lastClose,values{key:text}}]}
 *                                                                                              (values computed from the quote stand-in's stocks)
 *  GET       message/unread                           session                                  {totalCount}
 *  POST      message/list                             session, pageNum, pageSize               {total, list: [{id, type, title, content, appImg, link, time, read}]}
 *  POST      message/read                             session, id (0/none = all), type         null
 *  POST      message/deviceToken/set | .../delete     clientId, customerId | clientId          null
 *  POST      intercept                                {collection, rawQuery{_sort, f_lt|_lte|_gt|_gte|_ne, f, _limit, _start}}   [items]
 *  GET       intercept/{collection}                   -                                        [items]
 *  POST      self/queryGroup                          session                                  [group {id, name, customerId, orderNo, isDefault, stocks[{id, marketCode, stockCode, groupId, orderNo}]}]
 *  POST      self/addGroup                            name                                     group; also groupId, groupName, customerId, orderNo, isDefault at the top level
 *  POST      self/delGroup | self/modifyGroup         id | id, name                            null
 *  POST      self/sortGroup                           ids ("3,1,2" or array)                   null
 *  POST      self/addStock                            groupIds[], stocks[{marketCode, stockCode}]   [stock]
 *  POST      self/delStock | self/sortStock           groupId (0 = every group), stocks[{market, code}]   null
 *  POST      self/stockMoveGroup                      groupId, newGroupId, stocks[{market, code}]   null
 *  POST      self/topStock                            groupId, market, code, isDefault         null
 *  POST      self/queryStockIsExist                   market, code                             [number of groups holding it]
 *  POST      warning/query                            session, marketId?, code?                [WarningBean + id, enabled]
 *  POST      warning/add                              WarningBean fields                       WarningBean (one per stock: replaces)
 *  POST      warning/delete                           id or marketId + code                    null
 *  POST      warning/enable | warning/disable         id or marketId + code                    null
 *  POST      cus/add_behavior                         functionName, loginName, terminal        null (recorded)
 *  POST      investment-adviser-customer/cus/add_error_behavior   loginName, phoneMessage, errorMessage, ...   null (recorded)
 *  POST      statistics-api/submit                    any fields                               null (recorded; BuriedPointManager)
 *  POST      allcation/allot                          mobile, channel                          {}
 *  GET       h5/{page}.html                           t (session)                              HTML page (messageCentre lists the messages)
 *  GET       img/{name}.png                           -                                        a plain PNG, colour from the name
 *  POST      broker_quote/*, broker_calc/*, stock/query_stock, message/query_msgInfo, message/frontChangeStock
 *                                                     see Features (broker tracking, AFSA records)
 *
 * Errors: 404 unknown path; 1001 wrong SMS code; 1002 wrong account or password; 1003 one-key login
 * not offered; 1004 SMS code expired or never sent; 1005 WeChat id not bound; 1006 WeChat not
 * available; 1007 account exists; 1031 session code unknown (sign in again; the app's forced-offline code); 2001-2004 watchlist
 * (name taken, default group, no such group, bad request); 3001 no such warning.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AccountServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static AccountServer running;

    private final AccountSettings settings;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    final Content content;
    final Accounts accounts;
    final Watchlist watchlist;
    final Warnings warnings;
    final Statistics statistics;

    /** One endpoint: reads the request, returns a JsonElement (the whole reply) or a Raw reply. */
    interface Route {
        Object handle(Request request) throws Exception;
    }

    /** A reply that is not JSON. */
    static final class Raw {
        final String contentType;
        final byte[] body;

        Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    private AccountServer(AccountSettings settings) throws IOException {
        http = HttpServer.create(new InetSocketAddress(settings.host, settings.accountPort), 0);
        // Port 0 binds a free port; the settings keep the one actually bound.
        this.settings = settings.withAccountPort(http.getAddress().getPort());
        content = new Content(this);
        accounts = new Accounts(this);
        watchlist = new Watchlist(this);
        warnings = new Warnings(this);
        statistics = new Statistics(this);
        accounts.register();
        ServerConfig.register(this);
        content.register();
        watchlist.register();
        warnings.register();
        statistics.register();
        new Features(this).register();
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "account-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    //<editor-fold desc="start and stop">
    /** Starts the server on the given port (0 = any free port) with the other settings from system properties. */
    public static synchronized AccountServer start(int port) throws IOException {
        return start(AccountSettings.fromSystemProperties().withAccountPort(port));
    }

    public static synchronized AccountServer start(AccountSettings settings) throws IOException {
        stop();
        AccountServer server = new AccountServer(settings);
        server.http.start();
        running = server;
        log("listening on " + server.baseUrl() + " (" + server.settings + ")");
        return server;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            log("stopped " + running.baseUrl());
            running = null;
        }
    }

    /** The running server, or null. */
    public static synchronized AccountServer get() {
        return running;
    }

    /** Usage: AccountServer [port]; the other settings come from system properties (AccountSettings). */
    public static void main(String[] args) throws IOException {
        AccountSettings settings = AccountSettings.fromSystemProperties();
        if (args.length > 0) {
            settings = settings.withAccountPort(Integer.parseInt(args[0]));
        }
        start(settings);
        // HttpServer's dispatcher thread keeps the process alive until it is killed.
    }
    //</editor-fold>

    //<editor-fold desc="what tests and the start read">
    public AccountSettings settings() {
        return settings;
    }

    public int port() {
        return settings.accountPort;
    }

    /** http://host:port, the value for the app's cyvivio.server setting. */
    public String baseUrl() {
        return "http://" + settings.host + ":" + settings.accountPort;
    }

    /** The SMS code last sent to this phone and still valid, or null. */
    public String smsCode(String phone) {
        return accounts.smsCode(phone);
    }

    /** smsCode(phone) of the running server. */
    public static String lastSmsCode(String phone) {
        AccountServer server = get();
        return server == null ? null : server.smsCode(phone);
    }

    /** Every statistics record received so far: {path, body}. */
    public List<JsonObject> statistics() {
        return statistics.records();
    }
    //</editor-fold>

    //<editor-fold desc="routing and replies">
    void route(String path, Route route) {
        routes.put(trimSlashes(path), route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = Request.read(exchange);
            Route route = routes.get(request.path);
            if (route == null && request.path.startsWith("h5/")) {
                route = routes.get("h5/*");
            } else if (route == null && request.path.startsWith("img/")) {
                route = routes.get("img/*");
            } else if (route == null && request.path.startsWith("intercept/")) {
                route = routes.get("intercept/*");
            }
            Object reply;
            int status = 200;
            if (route == null) {
                status = 404;
                reply = fail(404, "no such path: /" + request.path);
            } else {
                reply = route.handle(request);
            }
            log(request + " -> "
                    + (reply instanceof Raw ? ((Raw) reply).contentType : abbreviate(String.valueOf(reply))));
            if (reply instanceof Raw) {
                send(exchange, status, ((Raw) reply).contentType, ((Raw) reply).body);
            } else {
                send(exchange, status, "application/json; charset=utf-8",
                        GSON.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            log("error on " + exchange.getRequestURI() + ": " + e);
            send(exchange, 500, "application/json; charset=utf-8",
                    GSON.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static JsonObject ok(Object data) {
        return reply(0, "", data);
    }

    static JsonObject fail(int code, String msg) {
        return reply(code, msg, null);
    }

    private static JsonObject reply(int code, String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        // The app reads "msg" (Result) and "message" (HttpUtils listeners).
        reply.addProperty("msg", msg);
        reply.addProperty("message", msg);
        reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return reply;
    }

    static void log(String line) {
        System.out.println("[account-server] " + line);
    }

    private static String abbreviate(String text) {
        return text.length() <= 300 ? text : text.substring(0, 300) + "...";
    }

    static String trimSlashes(String path) {
        int b = 0;
        int e = path.length();
        while (b < e && path.charAt(b) == '/') b++;
        while (e > b && path.charAt(e - 1) == '/') e--;
        return path.substring(b, e);
    }
    //</editor-fold>

    /**
     * One request: method, path (without leading and trailing slashes) and the parameters of query
     * string, form body and JSON body merged into one object (a repeated name becomes an array).
     */
    static final class Request {
        final String method;
        final String path;
        final JsonObject params = new JsonObject();
        private final Headers headers;

        private Request(String method, String path, Headers headers) {
            this.method = method;
            this.path = path;
            this.headers = headers;
        }

        static Request read(HttpExchange exchange) throws IOException {
            String path = trimSlashes(exchange.getRequestURI().getPath());
            Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestHeaders());
            request.addForm(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    request.params.add(e.getKey(), e.getValue());
                }
            } else if (body.startsWith("[")) {
                request.params.add("_body", JsonParser.parseString(body));
            } else if (!body.isEmpty()) {
                request.addForm(body);
            }
            return request;
        }

        private void addForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                JsonElement old = params.get(name);
                if (old == null) {
                    params.addProperty(name, value);
                } else {
                    JsonArray array;
                    if (old.isJsonArray()) {
                        array = old.getAsJsonArray();
                    } else {
                        array = new JsonArray();
                        array.add(old);
                    }
                    array.add(value);
                    params.add(name, array);
                }
            }
        }

        /** A request header, "" when absent. */
        String header(String name) {
            String value = headers.getFirst(name);
            return value == null ? "" : value;
        }

        /** The session code: sessionCode header, else the sessionCode or t parameter. */
        String session() {
            String headerSession = header("sessionCode");
            if (!headerSession.isEmpty()) return headerSession;
            String s = str("sessionCode");
            return s.isEmpty() ? str("t") : s;
        }

        boolean has(String name) {
            JsonElement e = params.get(name);
            return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
        }

        /** The parameter as text, "" when absent. */
        String str(String name) {
            JsonElement e = params.get(name);
            if (e == null || e instanceof JsonNull) return "";
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int integer(String name, int fallback) {
            try {
                String s = str(name);
                return s.isEmpty() ? fallback : (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The parameter as a list: a JSON array, a JSON array in text, or comma-separated text. */
        List<JsonElement> list(String name) {
            List<JsonElement> out = new ArrayList<>();
            JsonElement e = params.get(name);
            if (e == null || e.isJsonNull()) return out;
            if (e.isJsonPrimitive()) {
                String s = e.getAsString().trim();
                if (s.startsWith("[")) {
                    e = JsonParser.parseString(s);
                } else {
                    for (String part : s.split(",")) {
                        if (!part.trim().isEmpty()) out.add(new JsonPrimitive(part.trim()));
                    }
                    return out;
                }
            }
            if (e.isJsonArray()) {
                e.getAsJsonArray().forEach(out::add);
            } else {
                out.add(e);
            }
            return out;
        }

        /** The parameters with passwords masked, for the log. */
        String loggable() {
            JsonObject copy = params.deepCopy();
            for (String name : new String[]{"password", "pwd", "newPwd"}) {
                if (copy.has(name)) copy.addProperty(name, "******");
            }
            return copy.toString();
        }

        @Override
        public String toString() {
            return method + " /" + path + " " + loggable();
        }
    }
}
