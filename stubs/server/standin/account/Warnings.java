// Stand-in for the app's account and config server (not the real service): price warnings per
// account, kept in memory.
package standin.account;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.account.AccountServer.Request;

/**
 * One warning per stock and account, with the fields of the app's WarningBean (upPriceSwitch,
 * downPriceSwitch, upPctSwitch, downPctSwitch, upPrice, downPrice, upPct, downPct, marketId, code,
 * stockName, userId) plus id and enabled. Saving a warning for a stock replaces the old one.
 */
final class Warnings {

    static final int NO_WARNING = 3001;

    private static final String[] FIELDS = {"upPriceSwitch", "downPriceSwitch", "upPctSwitch", "downPctSwitch",
            "upPrice", "downPrice", "upPct", "downPct", "marketId", "code", "stockName", "userId"};

    private final AccountServer server;
    private final Map<String, List<JsonObject>> byAccount = new HashMap<>();
    private int nextId = 1;

    private interface Action {
        JsonObject run(List<JsonObject> warnings, Request r);
    }

    Warnings(AccountServer server) {
        this.server = server;
    }

    void register() {
        server.route("warning/query", r -> locked(r, (list, q) -> {
            JsonArray out = new JsonArray();
            for (JsonObject w : list) {
                if ((!q.has("marketId") || same(w, "marketId", q)) && (!q.has("code") || same(w, "code", q))) {
                    out.add(w);
                }
            }
            return AccountServer.ok(out);
        }));
        server.route("warning/add", r -> locked(r, (list, q) -> {
            if (!q.has("marketId") || !q.has("code")) return AccountServer.fail(Watchlist.BAD_REQUEST, "缺少股票");
            JsonObject w = new JsonObject();
            JsonObject old = find(list, q);
            w.addProperty("id", old != null ? old.get("id").getAsInt() : nextId++);
            for (String field : FIELDS) {
                if (q.params.has(field)) w.add(field, q.params.get(field));
            }
            w.addProperty("enabled", true);
            if (old != null) list.remove(old);
            list.add(w);
            return AccountServer.ok(w);
        }));
        server.route("warning/delete", r -> locked(r, (list, q) -> {
            JsonObject w = find(list, q);
            if (w == null) return AccountServer.fail(NO_WARNING, "预警不存在");
            list.remove(w);
            return AccountServer.ok(null);
        }));
        server.route("warning/enable", r -> locked(r, (list, q) -> enable(list, q, true)));
        server.route("warning/disable", r -> locked(r, (list, q) -> enable(list, q, false)));
    }

    private JsonObject locked(Request r, Action action) {
        Accounts.User u = server.accounts.user(r);
        if (u == null) return AccountServer.fail(Accounts.BAD_SESSION, "登录已失效，请重新登录");
        synchronized (this) {
            return action.run(byAccount.computeIfAbsent(u.account, k -> new ArrayList<>()), r);
        }
    }

    private static JsonObject enable(List<JsonObject> list, Request r, boolean enabled) {
        JsonObject w = find(list, r);
        if (w == null) return AccountServer.fail(NO_WARNING, "预警不存在");
        w.addProperty("enabled", enabled);
        return AccountServer.ok(null);
    }

    /** The warning named by id, else by marketId and code. */
    private static JsonObject find(List<JsonObject> list, Request r) {
        for (JsonObject w : list) {
            if (r.has("id") ? same(w, "id", r) : same(w, "marketId", r) && same(w, "code", r)) return w;
        }
        return null;
    }

    private static boolean same(JsonObject w, String field, Request r) {
        String a = Content.str(w, field);
        String b = r.str(field);
        if (field.equals("code")) return a.equals(b);
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return a.equals(b);
        }
    }
}
