// Stand-in for the app's account and config server (not the real service): the content it serves
// (banners, news, lives, videos, messages, info collections, H5 pages, images) from the data file.
package standin.account;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.account.AccountServer.Request;

/**
 * Reads the data file (AccountSettings.dataFile) again whenever it changes, so editing it changes
 * what the app shows. In its text "${base}" becomes this server's address, "${date}", "${date-3}"
 * a day as yyyy-MM-dd, "${time-1}" as yyyy-MM-dd HH:mm:ss (09:30), and "${iso-1}" as the UTC ISO
 * time of 09:30 Beijing time.
 */
final class Content {

    private static final Pattern DAY = Pattern.compile("\\$\\{(date|time|iso)([+-]\\d+)?}");
    private static final int NEWS_PAGE_SIZE = 10;

    private final AccountServer server;
    private JsonObject data = new JsonObject();
    private long loadedStamp = Long.MIN_VALUE;
    /** Read message ids per account. */
    private final Map<String, Set<Integer>> readMessages = new HashMap<>();
    private final Map<String, Long> deviceTokens = new HashMap<>();

    Content(AccountServer server) {
        this.server = server;
        data();
    }

    void register() {
        server.route("banner/list", r -> AccountServer.ok(object("banners").get(r.str("positionId")) == null
                ? new JsonArray() : object("banners").get(r.str("positionId"))));
        server.route("banner/popup", r -> AccountServer.ok(array("popupBanners")));
        server.route("news/list", r -> {
            int page = Math.max(1, r.integer("pageNum", 1));
            JsonArray all = array("news");
            JsonObject out = new JsonObject();
            out.addProperty("pageNum", page);
            out.addProperty("total", all.size());
            out.add("list", slice(all, (page - 1) * NEWS_PAGE_SIZE, NEWS_PAGE_SIZE));
            return AccountServer.ok(out);
        });
        server.route("news/focus", r -> AccountServer.ok(array("focusNews")));
        server.route("live/teachers", r -> AccountServer.ok(array("lives")));
        server.route("video/page", this::videoPage);
        server.route("message/unread", r -> {
            Accounts.User u = server.accounts.user(r);
            if (u == null) return AccountServer.fail(Accounts.BAD_SESSION, "登录已失效，请重新登录");
            JsonObject out = new JsonObject();
            out.addProperty("totalCount", messages(u, true).size());
            return AccountServer.ok(out);
        });
        server.route("message/list", r -> {
            Accounts.User u = server.accounts.user(r);
            if (u == null) return AccountServer.fail(Accounts.BAD_SESSION, "登录已失效，请重新登录");
            JsonArray all = messages(u, false);
            int size = Math.max(1, r.integer("pageSize", 20));
            JsonObject out = new JsonObject();
            out.addProperty("total", all.size());
            out.add("list", slice(all, (Math.max(1, r.integer("pageNum", 1)) - 1) * size, size));
            return AccountServer.ok(out);
        });
        server.route("message/read", this::readMessage);
        server.route("message/deviceToken/set", r -> {
            synchronized (deviceTokens) {
                deviceTokens.put(r.str("clientId"), (long) r.integer("customerId", 0));
            }
            return AccountServer.ok(null);
        });
        server.route("message/deviceToken/delete", r -> {
            synchronized (deviceTokens) {
                deviceTokens.remove(r.str("clientId"));
            }
            return AccountServer.ok(null);
        });
        server.route("intercept", r -> AccountServer.ok(query(
                r.has("collection") ? r.str("collection") : r.str("collection_name"),
                r.params.get("rawQuery") != null && r.params.get("rawQuery").isJsonObject()
                        ? r.params.getAsJsonObject("rawQuery") : new JsonObject())));
        server.route("intercept/*", r -> AccountServer.ok(query(r.path.substring("intercept/".length()), new JsonObject())));
        server.route("h5/*", this::h5Page);
        server.route("img/*", r -> new AccountServer.Raw("image/png", png(r.path)));
        server.route("live/class", this::liveClass);
        server.route("live/class/up", this::upLiveClass);
        server.route("finance/pick", this::financePick);
        server.route("live/lc/typeLives", this::lcTypeLives);
        server.route("live/messages", this::liveMessages);
        server.route("choose_stock/version_list", r -> AccountServer.ok(array("chooseVersions")));
        server.route("choose_stock/stock_object", this::chooseStockObject);
        // The sign-in gift is a notice of granted trial rights: this stand-in grants nothing.
        server.route("cus/get_gift", r -> {
            JsonObject gift = new JsonObject();
            gift.addProperty("isFirstLogin", false);
            gift.add("giftProductList", new JsonArray());
            return AccountServer.ok(gift);
        });
    }

    //<editor-fold desc="the data file">
    /** The data file as it is now (read again after a change; the old content if it does not parse). */
    synchronized JsonObject data() {
        try {
            long stamp = Files.getLastModifiedTime(server.settings().dataFile).toMillis() ^ Files.size(server.settings().dataFile);
            if (stamp != loadedStamp) {
                String text = new String(Files.readAllBytes(server.settings().dataFile), StandardCharsets.UTF_8);
                data = JsonParser.parseString(expand(text)).getAsJsonObject();
                loadedStamp = stamp;
                AccountServer.log("read " + server.settings().dataFile);
            }
        } catch (IOException | RuntimeException e) {
            AccountServer.log("cannot read " + server.settings().dataFile + ": " + e);
        }
        return data;
    }

    JsonArray array(String name) {
        JsonElement e = data().get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    JsonObject object(String name) {
        JsonElement e = data().get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private String expand(String text) {
        text = text.replace("${base}", server.baseUrl());
        Matcher m = DAY.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Calendar day = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
            day.add(Calendar.DAY_OF_MONTH, m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
            day.set(Calendar.HOUR_OF_DAY, 9);
            day.set(Calendar.MINUTE, 30);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            SimpleDateFormat f;
            switch (m.group(1)) {
                case "date":
                    f = new SimpleDateFormat("yyyy-MM-dd");
                    f.setTimeZone(day.getTimeZone());
                    break;
                case "time":
                    f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    f.setTimeZone(day.getTimeZone());
                    break;
                default:
                    f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    f.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            m.appendReplacement(sb, f.format(day.getTime()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static JsonArray slice(JsonArray all, int from, int count) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, from); i < all.size() && i < from + count; i++) {
            out.add(all.get(i));
        }
        return out;
    }
    //</editor-fold>

    //<editor-fold desc="the live class (LivingPresenter)">
    /** Views, likes and the accounts that liked, per live id. */
    private final Map<Integer, Integer> liveViews = new HashMap<>();
    private final Map<Integer, Set<String>> liveLikes = new HashMap<>();

    /** The "lives" entry now on air (status 1), else the first one; null when there is none. */
    private JsonObject currentLive() {
        JsonObject first = null;
        for (JsonElement e : array("lives")) {
            JsonObject o = e.getAsJsonObject();
            if (first == null) first = o;
            if ("1".equals(str(o, "status"))) return o;
        }
        return first;
    }

    private static String liker(Request r, Accounts.User u) {
        return u == null ? "guest:" + r.session() : u.account;
    }

    /** LivingClassDetail of the current live: a request counts as one view; it ends 2 hours after it begins. */
    private JsonObject liveClass(Request r) throws Exception {
        JsonObject live = currentLive();
        if (live == null) return AccountServer.fail(404, "no live class");
        int id = r.integer("id", live.has("liveId") ? live.get("liveId").getAsInt() : 0);
        String begin = str(live, "beginDate");
        String end = "";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            end = f.format(new java.util.Date(f.parse(begin).getTime() + 2 * 3600_000L));
        } catch (java.text.ParseException ignored) {
            // no end time when the begin time does not parse
        }
        JsonObject out = new JsonObject();
        synchronized (liveViews) {
            liveViews.merge(id, 1, Integer::sum);
            Set<String> likes = liveLikes.computeIfAbsent(id, k -> new HashSet<>());
            out.addProperty("id", id);
            out.addProperty("teacherId", live.has("id") ? live.get("id").getAsLong() : 0L);
            out.addProperty("name", str(live, "theme"));
            out.addProperty("beginDate", begin);
            out.addProperty("endDate", end);
            out.addProperty("showCount", liveViews.get(id));
            out.addProperty("upCount", likes.size());
            out.addProperty("upFlag", likes.contains(liker(r, server.accounts.user(r))));
            out.addProperty("ownerid", str(live, "liveRoomId"));
            out.addProperty("key", "room-" + str(live, "liveRoomId"));
        }
        return AccountServer.ok(out);
    }

    /** opt "up" likes the class id, "down" withdraws the like; data is the new like count. */
    private JsonObject upLiveClass(Request r) {
        int id = r.integer("id", 0);
        String who = liker(r, server.accounts.user(r));
        synchronized (liveViews) {
            Set<String> likes = liveLikes.computeIfAbsent(id, k -> new HashSet<>());
            if ("down".equals(r.str("opt"))) likes.remove(who);
            else likes.add(who);
            return AccountServer.ok(likes.size());
        }
    }
    //</editor-fold>

    //<editor-fold desc="legacy home (HomePagerPresenter)">
    /** The videos of one type (LcTypeLives) as {lives: {list}} at the top of the reply. */
    private JsonObject lcTypeLives(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : array("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (r.has("type") && !str(v, "type").equals(r.str("type"))) continue;
            list.add(v);
        }
        JsonObject lives = new JsonObject();
        lives.addProperty("total", list.size());
        lives.add("list", list);
        JsonObject out = AccountServer.ok(null);
        out.add("lives", lives);
        return out;
    }

    /**
     * The stocks a service version chose ("chooseStocks" of the data file, by versionId) with their
     * latest price from the quote stand-in and the yearly earning rate since they were chosen:
     * {time: "first choose day - today", list}.
     */
    private JsonObject chooseStockObject(Request r) {
        int version = r.integer("versionId", 0);
        Map<String, Map<String, Object>> facts = new HashMap<>();
        for (Map<String, Object> f : standin.quote.StockFacts.stocks()) {
            facts.put(f.get("market") + "/" + f.get("code"), f);
        }
        JsonArray list = new JsonArray();
        String first = "";
        for (JsonElement e : array("chooseStocks")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (version != 0 && !String.valueOf(version).equals(str(o, "versionId"))) continue;
            Map<String, Object> f = facts.get(str(o, "stockMarket") + "/" + str(o, "stockCode"));
            double choose = o.has("choosePrice") ? Double.parseDouble(str(o, "choosePrice")) : Double.NaN;
            double now = f == null ? Double.NaN : (Double) f.get("price");
            int days = o.has("holdDays") ? o.get("holdDays").getAsInt() : 0;
            o.addProperty("nowPrice", Double.isNaN(now) ? "" : String.format(java.util.Locale.ROOT, "%.2f", now));
            o.addProperty("earnRateYear", Double.isNaN(now) || !(choose > 0) || days <= 0 ? ""
                    : String.format(java.util.Locale.ROOT, "%.2f", (now / choose - 1) * 365.0 / days * 100));
            String day = str(o, "chooseTime");
            if (!day.isEmpty() && (first.isEmpty() || day.compareTo(first) < 0)) first = day;
            list.add(o);
        }
        JsonObject out = new JsonObject();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        out.addProperty("time", first.isEmpty() ? "" : first.substring(0, Math.min(10, first.length())) + " - " + today);
        out.add("list", list);
        return AccountServer.ok(out);
    }

    /** The text live: one message per teacher of "lives" (its theme), written when the live begins. */
    private JsonObject liveMessages(Request r) {
        JsonArray out = new JsonArray();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        for (JsonElement e : array("lives")) {
            JsonObject live = e.getAsJsonObject();
            long at;
            try {
                at = f.parse(str(live, "beginDate")).getTime();
            } catch (java.text.ParseException ex) {
                at = System.currentTimeMillis();
            }
            JsonObject m = new JsonObject();
            m.addProperty("teacherId", live.has("id") ? live.get("id").getAsInt() : 0);
            m.addProperty("teacherName", str(live, "name"));
            m.addProperty("header", str(live, "header"));
            m.addProperty("pushTime", String.valueOf(at));
            m.addProperty("message", str(live, "theme"));
            m.addProperty("bigCoffee", "1".equals(str(live, "status")));
            out.add(m);
        }
        return AccountServer.ok(out);
    }
    //</editor-fold>

    //<editor-fold desc="finance stock picking (FinancePickingStockPresenter)">
    /** The columns a pick can filter and show: key, title, unit, sort code. */
    private static final String[][] FINANCE_DICT = {
            {"pe", "市盈率", "倍", "101"},
            {"pb", "市净率", "倍", "102"},
            {"roe", "净资产收益率", "%", "103"},
            {"eps", "每股收益", "元", "104"},
            {"bps", "每股净资产", "元", "105"},
            {"marketValue", "总市值", "", "106"},
            {"circMarketValue", "流通市值", "", "107"},
    };

    /** The value of one finance column for a stock of the quote stand-in, NaN when it has none. */
    private static double financeValue(Map<String, Object> stock, String key) {
        double price = (Double) stock.get("price");
        if (Double.isNaN(price) || price <= 0) price = (Double) stock.get("prevClose");
        double eps = (Double) stock.get("eps");
        double bps = (Double) stock.get("bps");
        switch (key) {
            case "price": return price;
            case "changePct": {
                double prev = (Double) stock.get("prevClose");
                return prev > 0 ? (price - prev) / prev * 100 : Double.NaN;
            }
            case "pe": return eps > 0 ? price / eps : Double.NaN;
            case "pb": return bps > 0 ? price / bps : Double.NaN;
            case "roe": return bps > 0 ? eps / bps * 100 : Double.NaN;
            case "eps": return eps;
            case "bps": return bps;
            case "marketValue": return price * (Double) stock.get("totalShares");
            case "circMarketValue": return price * (Double) stock.get("circShares");
            default: return Double.NaN;
        }
    }

    /**
     * The stocks meeting every condition of params.conditions [{key, min, max}] (either bound may
     * be absent), sorted by sortField (sort 1 descending, 2 ascending, else by code), one page of
     * pageSize from pageIndex (1-based). dict holds the columns of the conditions (all columns when
     * there are none); each row carries the values of those columns as text.
     */
    private JsonObject financePick(Request r) {
        JsonElement pe = r.params.get("params");
        JsonObject params = pe == null || pe.isJsonNull() ? new JsonObject()
                : pe.isJsonObject() ? pe.getAsJsonObject()
                : pe.isJsonPrimitive() && pe.getAsString().trim().startsWith("{") ? JsonParser.parseString(pe.getAsString()).getAsJsonObject()
                : new JsonObject();
        JsonArray conditions = params.has("conditions") && params.get("conditions").isJsonArray()
                ? params.getAsJsonArray("conditions") : new JsonArray();
        List<String[]> columns = new ArrayList<>();
        for (String[] d : FINANCE_DICT) {
            boolean wanted = conditions.size() == 0;
            for (JsonElement c : conditions) {
                if (c.isJsonObject() && d[0].equals(str(c.getAsJsonObject(), "key"))) wanted = true;
            }
            if (wanted) columns.add(d);
        }
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> stock : standin.quote.StockFacts.stocks()) {
            boolean ok = true;
            for (JsonElement c : conditions) {
                if (!c.isJsonObject()) continue;
                JsonObject o = c.getAsJsonObject();
                double v = financeValue(stock, str(o, "key"));
                if (Double.isNaN(v)
                        || (o.has("min") && !o.get("min").isJsonNull() && v < o.get("min").getAsDouble())
                        || (o.has("max") && !o.get("max").isJsonNull() && v > o.get("max").getAsDouble())) {
                    ok = false;
                    break;
                }
            }
            if (ok) hits.add(stock);
        }
        String sortField = r.str("sortField");
        int sort = r.integer("sort", 0);
        Comparator<Map<String, Object>> byCode = Comparator.comparing(m -> (String) m.get("code"));
        if (!sortField.isEmpty() && (sort == 1 || sort == 2)) {
            Comparator<Map<String, Object>> byValue = Comparator.comparingDouble(m -> {
                double v = financeValue(m, sortField);
                return Double.isNaN(v) ? (sort == 1 ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY) : v;
            });
            hits.sort((sort == 1 ? byValue.reversed() : byValue).thenComparing(byCode));
        } else {
            hits.sort(byCode);
        }
        int size = Math.max(1, r.integer("pageSize", 20));
        int from = (Math.max(1, r.integer("pageIndex", 1)) - 1) * size;
        JsonArray dict = new JsonArray();
        for (String[] d : columns) {
            JsonObject o = new JsonObject();
            o.addProperty("key", d[0]);
            o.addProperty("name", d[1]);
            o.addProperty("unit", d[2]);
            o.addProperty("sortId", d[3]);
            dict.add(o);
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(hits.size(), from + size); i++) {
            Map<String, Object> m = hits.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("market", (Integer) m.get("market"));
            row.addProperty("code", (String) m.get("code"));
            row.addProperty("name", (String) m.get("name"));
            row.addProperty("price", financeValue(m, "price"));
            row.addProperty("lastClose", (Double) m.get("prevClose"));
            JsonObject values = new JsonObject();
            for (String[] d : columns) {
                double v = financeValue(m, d[0]);
                values.addProperty(d[0], Double.isNaN(v) ? "" : String.valueOf(v));
            }
            row.add("values", values);
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", hits.size());
        out.add("dict", dict);
        out.add("list", list);
        return AccountServer.ok(out);
    }
    //</editor-fold>

    //<editor-fold desc="videos and messages">
    private JsonObject videoPage(Request r) {
        JsonArray matching = new JsonArray();
        for (JsonElement e : array("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (r.has("type") && v.has("type") && !str(v, "type").equals(r.str("type"))) continue;
            if (r.has("teacherId") && v.has("teacherId") && !str(v, "teacherId").equals(r.str("teacherId"))) continue;
            matching.add(v);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", matching.size());
        int size = Math.max(1, r.integer("pageSize", 20));
        out.add("list", slice(matching, (Math.max(1, r.integer("pageNum", 1)) - 1) * size, size));
        return AccountServer.ok(out);
    }

    /** The messages with a "read" flag for this account; unreadOnly keeps the unread ones. */
    private JsonArray messages(Accounts.User u, boolean unreadOnly) {
        JsonArray out = new JsonArray();
        synchronized (readMessages) {
            Set<Integer> read = readMessages.getOrDefault(u.account, Set.of());
            for (JsonElement e : array("messages")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                boolean isRead = read.contains(m.get("id").getAsInt());
                m.addProperty("read", isRead);
                if (!unreadOnly || !isRead) out.add(m);
            }
        }
        return out;
    }

    private JsonObject readMessage(Request r) {
        Accounts.User u = server.accounts.user(r);
        if (u == null) return AccountServer.fail(Accounts.BAD_SESSION, "登录已失效，请重新登录");
        int id = r.integer("id", 0);
        synchronized (readMessages) {
            Set<Integer> read = readMessages.computeIfAbsent(u.account, k -> new HashSet<>());
            for (JsonElement e : array("messages")) {
                int each = e.getAsJsonObject().get("id").getAsInt();
                if (id == 0 || id == each) read.add(each);
            }
        }
        return AccountServer.ok(null);
    }
    //</editor-fold>

    //<editor-fold desc="info collections (the CMS-style intercept queries)">
    /**
     * The items of a collection of the data file's "collections", filtered and sorted as rawQuery
     * says: "f" equals, "f_lt" "f_lte" "f_gt" "f_gte" "f_ne" compare (numbers as numbers, other
     * values as text), "_sort" "f:DESC", "_start", "_limit". Field names may be snake_case for
     * camelCase fields. A "stock" array goes out as its JSON text, as the app parses it from a string.
     */
    JsonArray query(String collection, JsonObject rawQuery) {
        JsonElement source = object("collections").get(collection);
        List<JsonObject> items = new ArrayList<>();
        if (source != null && source.isJsonArray()) {
            for (JsonElement e : source.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                if (item.has("stock") && item.get("stock").isJsonArray()) {
                    item.addProperty("stock", item.get("stock").toString());
                }
                if (matches(item, rawQuery)) items.add(item);
            }
        }
        String sort = rawQuery.has("_sort") ? rawQuery.get("_sort").getAsString() : "";
        if (!sort.isEmpty()) {
            String[] parts = sort.split(",")[0].split(":");
            Comparator<JsonObject> byField = (a, b) -> compare(field(a, parts[0]), field(b, parts[0]));
            items.sort(parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? byField.reversed() : byField);
        }
        int start = rawQuery.has("_start") ? rawQuery.get("_start").getAsInt() : 0;
        int limit = rawQuery.has("_limit") ? rawQuery.get("_limit").getAsInt() : Integer.MAX_VALUE;
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, start); i < items.size() && out.size() < limit; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static boolean matches(JsonObject item, JsonObject rawQuery) {
        for (Map.Entry<String, JsonElement> q : rawQuery.entrySet()) {
            String key = q.getKey();
            if (key.startsWith("_") || q.getValue().isJsonNull()) continue;
            String op = "eq";
            for (String suffix : new String[]{"_lte", "_gte", "_lt", "_gt", "_ne"}) {
                if (key.endsWith(suffix)) {
                    op = suffix.substring(1);
                    key = key.substring(0, key.length() - suffix.length());
                    break;
                }
            }
            int c = compare(field(item, key), q.getValue().isJsonPrimitive() ? q.getValue().getAsString() : q.getValue().toString());
            boolean ok;
            switch (op) {
                case "lt": ok = c < 0; break;
                case "lte": ok = c <= 0; break;
                case "gt": ok = c > 0; break;
                case "gte": ok = c >= 0; break;
                case "ne": ok = c != 0; break;
                default: ok = c == 0;
            }
            if (!ok) return false;
        }
        return true;
    }

    /** The field as text, looked up as written and in camelCase ("selected_date" -> "selectedDate"). */
    private static String field(JsonObject item, String name) {
        JsonElement e = item.get(name);
        if (e == null) {
            StringBuilder camel = new StringBuilder();
            boolean up = false;
            for (char ch : name.toCharArray()) {
                if (ch == '_') {
                    up = true;
                } else {
                    camel.append(up ? Character.toUpperCase(ch) : ch);
                    up = false;
                }
            }
            e = item.get(camel.toString());
        }
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
    //</editor-fold>

    //<editor-fold desc="H5 pages and images">
    /**
     * A plain page per H5 address: its title from the data file's "h5Titles"; messageCentre lists
     * the messages of the session in the t parameter.
     */
    private AccountServer.Raw h5Page(Request r) {
        // Each H5 address gets a generated page, not the real page content. It holds only a title
        // from "h5Titles" (or the address itself) and either the session's messages or the
        // request's parameters.
        String page = r.path.substring("h5/".length()).replaceAll("\\.html?$", "");
        JsonElement title = object("h5Titles").get(page);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title == null ? page : title.getAsString())).append("</title></head><body><h3 id=\"title\">")
                .append(escape(title == null ? page : title.getAsString())).append("</h3>");
        if (page.equals("messageCentre")) {
            Accounts.User u = server.accounts.user(r);
            html.append("<ul id=\"messages\">");
            for (JsonElement e : u == null ? new JsonArray() : messages(u, false)) {
                JsonObject m = e.getAsJsonObject();
                html.append("<li>").append(escape(str(m, "title"))).append(": ").append(escape(str(m, "content"))).append("</li>");
            }
            html.append("</ul>");
        } else {
            for (Map.Entry<String, JsonElement> p : r.params.entrySet()) {
                if (!p.getKey().equals("t")) {
                    html.append("<p>").append(escape(p.getKey())).append(": ").append(escape(r.str(p.getKey()))).append("</p>");
                }
            }
        }
        return new AccountServer.Raw("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 750x300 PNG of one colour, taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(0x404040 | (name.hashCode() & 0xBFBFBF));
        int rgb = color.getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
    //</editor-fold>
}
