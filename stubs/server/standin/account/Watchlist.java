// Stand-in for the app's account and config server (not the real service): the watchlist (/self/*),
// groups and stocks per account, kept in memory.
package standin.account;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.account.AccountServer.Request;

/**
 * Each account starts with one default group (isDefault 1) holding the data file's
 * watchlist.stocks; groups and stocks then change only by the /self/* calls. A stock is a market id
 * and a code; new stocks go to the top of a group.
 */
final class Watchlist {

    static final int NAME_TAKEN = 2001;
    static final int DEFAULT_GROUP = 2002;
    static final int NO_GROUP = 2003;
    static final int BAD_REQUEST = 2004;

    private final AccountServer server;
    private final Map<String, List<Group>> byAccount = new HashMap<>();
    private int nextGroupId = 1;
    private int nextStockId = 1;

    /** NewOptionalGroup as JSON (orderNo is the position, set on output). */
    static final class Group {
        int id;
        String name;
        long customerId;
        int orderNo;
        int isDefault;
        List<Stock> stocks = new ArrayList<>();
    }

    /** NewOptionalBean as JSON. */
    static final class Stock {
        int id;
        String marketCode;
        String stockCode;
        int groupId;
        int orderNo;
    }

    private interface Action {
        JsonObject run(List<Group> groups, Accounts.User user, Request r);
    }

    Watchlist(AccountServer server) {
        this.server = server;
    }

    void register() {
        server.route("self/queryGroup", r -> locked(r, (groups, u, q) -> AccountServer.ok(groups)));
        server.route("self/addGroup", r -> locked(r, this::addGroup));
        server.route("self/delGroup", r -> locked(r, (groups, u, q) -> {
            Group g = find(groups, q.integer("id", -1));
            if (g == null) return AccountServer.fail(NO_GROUP, "分组不存在");
            if (g.isDefault == 1) return AccountServer.fail(DEFAULT_GROUP, "默认分组不能删除");
            groups.remove(g);
            return AccountServer.ok(null);
        }));
        server.route("self/modifyGroup", r -> locked(r, (groups, u, q) -> {
            Group g = find(groups, q.integer("id", -1));
            String name = q.str("name").trim();
            if (g == null) return AccountServer.fail(NO_GROUP, "分组不存在");
            if (name.isEmpty()) return AccountServer.fail(BAD_REQUEST, "分组名称不能为空");
            for (Group other : groups) {
                if (other != g && other.name.equals(name)) return AccountServer.fail(NAME_TAKEN, "分组名称已存在");
            }
            g.name = name;
            return AccountServer.ok(null);
        }));
        server.route("self/sortGroup", r -> locked(r, (groups, u, q) -> {
            List<Group> sorted = new ArrayList<>();
            for (JsonElement id : q.list("ids")) {
                Group g = find(groups, (int) Double.parseDouble(id.getAsString()));
                if (g != null && !sorted.contains(g)) sorted.add(g);
            }
            for (Group g : groups) {
                if (!sorted.contains(g)) sorted.add(g);
            }
            groups.clear();
            groups.addAll(sorted);
            return AccountServer.ok(null);
        }));
        server.route("self/addStock", r -> locked(r, this::addStock));
        server.route("self/delStock", r -> locked(r, (groups, u, q) -> {
            int groupId = q.integer("groupId", 0);
            if (groupId != 0 && find(groups, groupId) == null) return AccountServer.fail(NO_GROUP, "分组不存在");
            for (Group g : groups) {
                if (groupId == 0 || g.id == groupId) {
                    for (String[] s : stocks(q)) remove(g, s);
                }
            }
            return AccountServer.ok(null);
        }));
        server.route("self/sortStock", r -> locked(r, (groups, u, q) -> {
            Group g = find(groups, q.integer("groupId", -1));
            if (g == null) return AccountServer.fail(NO_GROUP, "分组不存在");
            List<Stock> sorted = new ArrayList<>();
            for (String[] s : stocks(q)) {
                Stock stock = find(g, s);
                if (stock != null && !sorted.contains(stock)) sorted.add(stock);
            }
            for (Stock stock : g.stocks) {
                if (!sorted.contains(stock)) sorted.add(stock);
            }
            g.stocks = sorted;
            return AccountServer.ok(null);
        }));
        server.route("self/stockMoveGroup", r -> locked(r, (groups, u, q) -> {
            Group from = find(groups, q.integer("groupId", -1));
            Group to = find(groups, q.integer("newGroupId", -1));
            if (from == null || to == null) return AccountServer.fail(NO_GROUP, "分组不存在");
            List<String[]> moved = stocks(q);
            for (int i = moved.size() - 1; i >= 0; i--) {
                remove(from, moved.get(i));
                addTop(to, moved.get(i));
            }
            return AccountServer.ok(null);
        }));
        server.route("self/topStock", r -> locked(r, (groups, u, q) -> {
            Group g = find(groups, q.integer("groupId", -1));
            if (g == null) return AccountServer.fail(NO_GROUP, "分组不存在");
            Stock stock = find(g, new String[]{q.str("market"), q.str("code")});
            if (stock != null) {
                g.stocks.remove(stock);
                g.stocks.add(0, stock);
            }
            return AccountServer.ok(null);
        }));
        server.route("self/queryStockIsExist", r -> locked(r, (groups, u, q) -> {
            int count = 0;
            for (Group g : groups) {
                if (find(g, new String[]{q.str("market"), q.str("code")}) != null) count++;
            }
            JsonArray data = new JsonArray();
            data.add(count);
            return AccountServer.ok(data);
        }));
    }

    /**
     * Runs an action on the account's groups under one lock; orderNo is the position before and
     * after it. ok() turns the data into JSON inside the action, so a reply shows that moment.
     */
    private JsonObject locked(Request r, Action action) {
        Accounts.User u = server.accounts.user(r);
        if (u == null) return AccountServer.fail(Accounts.BAD_SESSION, "登录已失效，请重新登录");
        synchronized (this) {
            List<Group> groups = byAccount.computeIfAbsent(u.account, k -> initialGroups(u));
            renumber(groups);
            JsonObject reply = action.run(groups, u, r);
            renumber(groups);
            return reply;
        }
    }

    private static void renumber(List<Group> groups) {
        for (int i = 0; i < groups.size(); i++) {
            Group g = groups.get(i);
            g.orderNo = i + 1;
            for (int j = 0; j < g.stocks.size(); j++) g.stocks.get(j).orderNo = j + 1;
        }
    }

    private List<Group> initialGroups(Accounts.User u) {
        JsonObject seed = server.content.object("watchlist");
        Group g = newGroup(u, seed.has("defaultGroup") ? seed.get("defaultGroup").getAsString() : "自选股");
        g.isDefault = 1;
        if (seed.has("stocks")) {
            for (JsonElement e : seed.getAsJsonArray("stocks")) {
                JsonObject s = e.getAsJsonObject();
                Stock stock = newStock(g, Content.str(s, "market"), Content.str(s, "code"));
                g.stocks.add(stock);
            }
        }
        List<Group> groups = new ArrayList<>();
        groups.add(g);
        return groups;
    }

    private JsonObject addGroup(List<Group> groups, Accounts.User u, Request r) {
        String name = r.str("name").trim();
        if (name.isEmpty()) return AccountServer.fail(BAD_REQUEST, "分组名称不能为空");
        for (Group other : groups) {
            if (other.name.equals(name)) return AccountServer.fail(NAME_TAKEN, "分组名称已存在");
        }
        Group g = newGroup(u, name);
        groups.add(g);
        g.orderNo = groups.size();
        // The app maps the whole reply to AddGroupResult, so the group is also at the top level.
        JsonObject reply = AccountServer.ok(g);
        reply.addProperty("groupId", g.id);
        reply.addProperty("groupName", g.name);
        reply.addProperty("customerId", g.customerId);
        reply.addProperty("orderNo", g.orderNo);
        reply.addProperty("isDefault", g.isDefault);
        return reply;
    }

    private JsonObject addStock(List<Group> groups, Accounts.User u, Request r) {
        List<Group> targets = new ArrayList<>();
        for (JsonElement id : r.list("groupIds")) {
            Group g = find(groups, (int) Double.parseDouble(id.getAsString()));
            if (g == null) return AccountServer.fail(NO_GROUP, "分组不存在");
            targets.add(g);
        }
        if (targets.isEmpty()) targets.add(groups.get(0));
        List<String[]> added = stocks(r);
        if (added.isEmpty()) return AccountServer.fail(BAD_REQUEST, "没有股票");
        JsonArray data = new JsonArray();
        for (Group g : targets) {
            for (int i = added.size() - 1; i >= 0; i--) addTop(g, added.get(i));
        }
        renumber(groups);
        for (String[] s : added) data.add(AccountServer.GSON.toJsonTree(find(targets.get(0), s)));
        return AccountServer.ok(data);
    }

    //<editor-fold desc="groups and stocks">
    private Group newGroup(Accounts.User u, String name) {
        Group g = new Group();
        g.id = nextGroupId++;
        g.name = name;
        g.customerId = u.id;
        return g;
    }

    private Stock newStock(Group g, String market, String code) {
        Stock s = new Stock();
        s.id = nextStockId++;
        s.marketCode = market;
        s.stockCode = code;
        s.groupId = g.id;
        return s;
    }

    private static Group find(List<Group> groups, int id) {
        for (Group g : groups) {
            if (g.id == id) return g;
        }
        return null;
    }

    private static Stock find(Group g, String[] marketAndCode) {
        for (Stock s : g.stocks) {
            if (sameMarket(s.marketCode, marketAndCode[0]) && s.stockCode.equals(marketAndCode[1])) return s;
        }
        return null;
    }

    private static boolean sameMarket(String a, String b) {
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return a.equals(b);
        }
    }

    private void addTop(Group g, String[] marketAndCode) {
        if (find(g, marketAndCode) == null) {
            g.stocks.add(0, newStock(g, marketAndCode[0], marketAndCode[1]));
        }
    }

    private static void remove(Group g, String[] marketAndCode) {
        Stock s = find(g, marketAndCode);
        if (s != null) g.stocks.remove(s);
    }

    /** The "stocks" parameter as {market, code} pairs; items have marketCode/stockCode or market/code. */
    private static List<String[]> stocks(Request r) {
        List<String[]> out = new ArrayList<>();
        for (JsonElement e : r.list("stocks")) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            String market = o.has("marketCode") ? Content.str(o, "marketCode") : Content.str(o, "market");
            String code = o.has("stockCode") ? Content.str(o, "stockCode") : Content.str(o, "code");
            if (!market.isEmpty() && !code.isEmpty()) {
                // Market ids are numbers; "1.0" from a number-typed client is stored as "1".
                try {
                    market = String.valueOf((int) Double.parseDouble(market));
                } catch (NumberFormatException ignored) {
                    // kept as sent
                }
                out.add(new String[]{market, code});
            }
        }
        return out;
    }
    //</editor-fold>
}
