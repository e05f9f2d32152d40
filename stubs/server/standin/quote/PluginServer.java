// Stand-in for the app's market-data servers (not the real service): the quote plug-in WebSockets
// (channel C): the plug-in server (strategy, sort and big-order plug-ins) and the dragon-tiger
// list server.
package standin.quote;

/*
 * Each text frame from the app is one request {ReqType, ReqID, ...parameters} (see Plugins for
 * every ReqType, its parameters and its rows). Each answer is one frame
 *   {ReqType, ReqID, Status (0 ok), status (the same, AbHandicapPresenter reads it so), Msg, Data}
 * and, for 3022, Body. Both ports answer every ReqType; the app sends the dragon-tiger requests
 * (3002, 3003, 3022) to the second one. Any path and query are accepted.
 */

import com.google.gson.JsonParser;

import standin.account.AccountSettings;
import standin.quote.WsServer.Session;

import java.io.IOException;

public final class PluginServer implements WsServer.Listener {

    private static PluginServer plugin;
    private static PluginServer lhb;

    private final String name;
    private final Plugins plugins;
    private final WsServer server;

    private PluginServer(String name, String host, int port) throws IOException {
        this.name = name;
        this.plugins = new Plugins(Engine.get());
        this.server = new WsServer(name, host, port, this, null);
    }

    /** Starts the plug-in server (serverType 34). */
    public static synchronized PluginServer startPlugin(String host, int port) throws IOException {
        if (plugin != null) plugin.server.stop();
        plugin = new PluginServer("plugin", host, port);
        Log.log("plugin", "listening on ws://" + host + ":" + plugin.port());
        return plugin;
    }

    /** Starts the dragon-tiger list server (serverType 35). */
    public static synchronized PluginServer startLhb(String host, int port) throws IOException {
        if (lhb != null) lhb.server.stop();
        lhb = new PluginServer("lhb", host, port);
        Log.log("lhb", "listening on ws://" + host + ":" + lhb.port());
        return lhb;
    }

    public static synchronized void stop() {
        if (plugin != null) plugin.server.stop();
        if (lhb != null) lhb.server.stop();
        plugin = null;
        lhb = null;
    }

    public int port() {
        return server.port();
    }

    @Override
    public void onOpen(Session session) {
    }

    @Override
    public void onClose(Session session) {
    }

    @Override
    public void onText(Session session, String text) {
        Params p;
        try {
            p = new Params(JsonParser.parseString(text).getAsJsonObject());
        } catch (RuntimeException e) {
            Log.log(name, "not a JSON object: " + GatewayServer.abbreviate(text));
            return;
        }
        String reply = GatewayServer.GSON.toJson(plugins.handle(p, "ws").toWs());
        Log.log(name, session + " " + GatewayServer.abbreviate(text) + " -> " + GatewayServer.abbreviate(reply));
        session.send(reply);
    }

    /** Usage: PluginServer [pluginPort [lhbPort]]; defaults standin.plugin.port and standin.lhb.port. */
    public static void main(String[] args) throws IOException {
        AccountSettings s = AccountSettings.fromSystemProperties();
        startPlugin(s.host, args.length > 0 ? Integer.parseInt(args[0]) : s.pluginPort);
        startLhb(s.host, args.length > 1 ? Integer.parseInt(args[1]) : s.lhbPort);
    }
}
