// Stand-in for the app's account and config server (not the real service): the configuration the
// app fetches after sign-in (server list, H5 addresses, rights list, switches, versions).
package standin.account;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.account.AccountServer.Request;

/**
 * The server list sends every channel to the other stand-ins on the host and ports of
 * AccountSettings; the info server and the H5 pages are this server. The rights list is a licence
 * answer and is always empty.
 */
final class ServerConfig {

    /** UrlConfigBean.Server.serverType values the app reads (LoginViewModel.getConfig). */
    static final int QUOTE_HTTP = 1;
    static final int INFO = 32;
    static final int PLUGIN_WS = 34;
    static final int LHB_WS = 35;
    static final int GATEWAY = 36;
    static final int FACTOR = 512;

    private ServerConfig() {
    }

    static void register(AccountServer server) {
        server.route("config/server", r -> serverList(server, r));
        server.route("config/h5/staticAddress", r -> AccountServer.ok(h5Address(server)));
        server.route("intercept/constants/staticAddress", r -> AccountServer.ok(h5Address(server)));
        // Licence answer: nothing is ever granted here, whatever the data file says.
        server.route("config/rights", r -> AccountServer.ok(new JsonArray()));
        server.route("config/switch", r -> AccountServer.ok(server.content.object("switches")));
        server.route("config/version/check", r -> {
            JsonArray list = new JsonArray();
            for (String channel : new String[]{"android", "huawei", "oppo", "vivo"}) {
                JsonObject o = new JsonObject();
                o.addProperty("channelCode", channel);
                o.addProperty("isBroker", 0);
                list.add(o);
            }
            return AccountServer.ok(list);
        });
        server.route("config/version/newest", r -> AccountServer.ok(newestVersion(server, r)));
    }

    /** UrlConfigBean: {flag, sers[{serverType, ip, serverPort, httpPort, type, flag}], bms, ums}. */
    private static JsonObject serverList(AccountServer server, Request r) {
        if (server.accounts.user(r) == null) {
            return AccountServer.fail(Accounts.BAD_SESSION, "登录已失效，请重新登录");
        }
        AccountSettings s = server.settings();
        JsonArray sers = new JsonArray();
        sers.add(entry(QUOTE_HTTP, s.host, s.quotePort));
        sers.add(entry(INFO, s.host, s.accountPort));
        sers.add(entry(PLUGIN_WS, s.host, s.pluginPort));
        sers.add(entry(LHB_WS, s.host, s.lhbPort));
        sers.add(entry(GATEWAY, s.host, s.gatewayPort));
        // The app takes this ip as the whole base address of the factor server.
        sers.add(entry(FACTOR, "http://" + s.host + ":" + s.factorPort, s.factorPort));
        JsonObject markets = server.content.object("markets");
        JsonObject data = new JsonObject();
        data.addProperty("flag", 0);
        data.add("sers", sers);
        data.add("bms", markets.has("bms") ? markets.get("bms") : new JsonArray());
        data.add("ums", markets.has("ums") ? markets.get("ums") : new JsonArray());
        return AccountServer.ok(data);
    }

    private static JsonObject entry(int serverType, String ip, int port) {
        JsonObject o = new JsonObject();
        o.addProperty("serverType", serverType);
        o.addProperty("ip", ip);
        o.addProperty("serverPort", port);
        o.addProperty("httpPort", port);
        // Quote level: 1 and 2 would be Level-2; the stand-in serves the plain level.
        o.addProperty("type", 0);
        o.addProperty("flag", 0);
        return o;
    }

    /**
     * H5AddressBean: the data file's "h5" maps (huiyang, tianding, guduoduo, stock), with
     * huiyang.serviceIp (the page domain) this server's /h5/ when the file has none, and infoServer
     * this server.
     */
    private static JsonObject h5Address(AccountServer server) {
        JsonObject h5 = server.content.object("h5").deepCopy();
        for (String map : new String[]{"huiyang", "tianding", "guduoduo", "stock"}) {
            if (!h5.has(map) || !h5.get(map).isJsonObject()) h5.add(map, new JsonObject());
        }
        JsonObject huiyang = h5.getAsJsonObject("huiyang");
        if (!huiyang.has("serviceIp")) huiyang.addProperty("serviceIp", server.baseUrl() + "/h5/");
        h5.addProperty("infoServer", server.baseUrl() + "/");
        return h5;
    }

    /**
     * VersionBean from the data file's "version"; an empty versionNumber means "the version you
     * have" (the version parameter or versionNumber header), so no upgrade is offered.
     */
    private static JsonObject newestVersion(AccountServer server, Request r) {
        JsonObject v = server.content.object("version").deepCopy();
        String current = r.has("version") ? r.str("version") : r.header("versionNumber");
        for (String name : new String[]{"versionNumber", "forceUpgradeVerNumber", "verInfo", "verFileUrl"}) {
            if (!v.has(name) || v.get(name).isJsonNull()) v.addProperty(name, "");
        }
        if (v.get("versionNumber").getAsString().isEmpty()) v.addProperty("versionNumber", current);
        return v;
    }
}
