// Stand-in for the app's market-data servers (not the real service): starts and stops all of them.
package standin;

import standin.account.AccountSettings;
import standin.quote.Engine;
import standin.quote.FactorServer;
import standin.quote.GatewayServer;
import standin.quote.LegacyQuoteServer;
import standin.quote.PluginServer;

import java.io.IOException;

/**
 * The market-data stand-ins, all computing from stubs/data/quote.json (system property
 * standin.quote.data), on the host and ports of {@link AccountSettings} (the ones the account
 * stand-in's server list names):
 * <pre>
 *   standin.quote.port    18081  old HTTP quote server      (channel A, serverType 1)
 *   standin.plugin.port   18082  plug-in WebSocket          (channel C, serverType 34)
 *   standin.lhb.port      18083  dragon-tiger WebSocket     (channel C, serverType 35)
 *   standin.gateway.port  18084  quote gateway, WebSocket   (channel B) and HTTP (channel D), serverType 36
 *   standin.factor.port   18085  factor / sort HTTP API     (channel E, serverType 512)
 * </pre>
 * The market clock starts anew with every startAll at the data file's clock.start, or at
 * standin.quote.time (HH:mm:ss, or real for the wall clock), and runs at clock.speed or
 * standin.quote.speed (0 stops it, so every answer stays the same).
 */
public final class QuoteServers {

    private QuoteServers() {
    }

    /** Starts every market-data stand-in (again, if running). */
    public static synchronized void startAll() throws IOException {
        startAll(AccountSettings.fromSystemProperties());
    }

    public static synchronized void startAll(AccountSettings s) throws IOException {
        stopAll();
        Engine.reset();
        LegacyQuoteServer.start(s.host, s.quotePort);
        PluginServer.startPlugin(s.host, s.pluginPort);
        PluginServer.startLhb(s.host, s.lhbPort);
        GatewayServer.start(s.host, s.gatewayPort);
        FactorServer.start(s.host, s.factorPort);
    }

    public static synchronized void stopAll() {
        LegacyQuoteServer.stop();
        PluginServer.stop();
        GatewayServer.stop();
        FactorServer.stop();
    }

    /** Usage: QuoteServers; settings from system properties. Runs until killed. */
    public static void main(String[] args) throws IOException {
        startAll();
    }
}
