// Stand-in for the app's account and config server (not the real service): its settings.
package standin.account;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Where the account stand-in listens, where it tells the app the other stand-ins are
 * (getPcServerInfo), and which data file it serves content from.
 *
 * <p>Every value comes from a system property, with the default in brackets:
 * <pre>
 *   standin.host          (127.0.0.1)   host of every stand-in
 *   standin.account.port  (18080)       this server: account, config, watchlist, info, H5 pages
 *   standin.quote.port    (18081)       old HTTP quote server        serverType 1, httpPort
 *   standin.plugin.port   (18082)       quote plug-in websocket      serverType 34, serverPort
 *   standin.lhb.port      (18083)       dragon-tiger websocket       serverType 35, serverPort
 *   standin.gateway.port  (18084)       quote gateway, ws and http   serverType 36, serverPort
 *   standin.factor.port   (18085)       factor HTTP server           serverType 512, ip = http://host:port
 *   standin.account.data  (stubs/data/account.json)
 * </pre>
 * The app is pointed here by its own setting: -Dcyvivio.server=http://127.0.0.1:18080
 * (ServerManager.BASE_URL_PROPERTY).
 */
public final class AccountSettings {

    public static final int DEFAULT_ACCOUNT_PORT = 18080;
    public static final int DEFAULT_QUOTE_PORT = 18081;
    public static final int DEFAULT_PLUGIN_PORT = 18082;
    public static final int DEFAULT_LHB_PORT = 18083;
    public static final int DEFAULT_GATEWAY_PORT = 18084;
    public static final int DEFAULT_FACTOR_PORT = 18085;
    public static final String DEFAULT_DATA_FILE = "stubs/data/account.json";

    public final String host;
    /** Port of this server; 0 picks a free one (see AccountServer.port()). */
    public final int accountPort;
    public final int quotePort;
    public final int pluginPort;
    public final int lhbPort;
    public final int gatewayPort;
    public final int factorPort;
    public final Path dataFile;

    public AccountSettings(String host, int accountPort, int quotePort, int pluginPort, int lhbPort,
                           int gatewayPort, int factorPort, Path dataFile) {
        this.host = host;
        this.accountPort = accountPort;
        this.quotePort = quotePort;
        this.pluginPort = pluginPort;
        this.lhbPort = lhbPort;
        this.gatewayPort = gatewayPort;
        this.factorPort = factorPort;
        this.dataFile = dataFile;
    }

    public static AccountSettings fromSystemProperties() {
        return new AccountSettings(
                System.getProperty("standin.host", "127.0.0.1"),
                Integer.getInteger("standin.account.port", DEFAULT_ACCOUNT_PORT),
                Integer.getInteger("standin.quote.port", DEFAULT_QUOTE_PORT),
                Integer.getInteger("standin.plugin.port", DEFAULT_PLUGIN_PORT),
                Integer.getInteger("standin.lhb.port", DEFAULT_LHB_PORT),
                Integer.getInteger("standin.gateway.port", DEFAULT_GATEWAY_PORT),
                Integer.getInteger("standin.factor.port", DEFAULT_FACTOR_PORT),
                Paths.get(System.getProperty("standin.account.data", DEFAULT_DATA_FILE)));
    }

    public AccountSettings withAccountPort(int port) {
        return new AccountSettings(host, port, quotePort, pluginPort, lhbPort, gatewayPort, factorPort, dataFile);
    }

    public AccountSettings withDataFile(Path file) {
        return new AccountSettings(host, accountPort, quotePort, pluginPort, lhbPort, gatewayPort, factorPort, file);
    }

    @Override
    public String toString() {
        return "host=" + host + " account=" + accountPort + " quote=" + quotePort + " plugin=" + pluginPort
                + " lhb=" + lhbPort + " gateway=" + gatewayPort + " factor=" + factorPort + " data=" + dataFile;
    }
}
