package com.cyvivio.app.base;

import com.cyvivio.util.ServerManager;

/**
 * Build and server configuration read by the app. Every address comes from ServerManager, so the
 * one base-address setting there (system property "cyvivio.server") moves all of them.
 */
public class APIConfig {

    /**
     * Version name; its last segment is the channel (huawei/oppo/vivo, else android). Sent as the
     * versionNumber header and compared with the server's review version.
     */
    private static final String VERSION = "1.5.14.vivo";

    /** Hong Kong quotes without Level-2 are delayed by this many minutes. */
    private static final int HK_DELAY_QUOTATION_MINUTES = 15;

    /** Account used for guest login; its number is never prefilled on the login screen. */
    private static final String GUEST_ACCOUNT = "10000000000";

    private APIConfig() {
    }

    public static String getVersion() {
        return VERSION;
    }

    public static String getOrgCode() {
        return ServerManager.INSTANCE.getOrgCode();
    }

    public static String getGuestAccount() {
        return GUEST_ACCOUNT;
    }

    /** Base of the HTTP APIs: watchlist (/self/*), statistics, AFSA, AI strategy, brokers. */
    public static String getServerPath() {
        return ServerManager.INSTANCE.getServerPath();
    }

    /** Base of the customer-source (allocation) API. */
    public static String getSourceServerPath() {
        return ServerManager.INSTANCE.getServerPath();
    }

    /** Quote plug-in websocket: big orders, strategy pools, sorting. */
    public static String getBigOrderServerWebSocketPath() {
        return ServerManager.INSTANCE.getPlugInServer();
    }

    /** Websocket address of the uniform quotation gateway. */
    public static String getUniformQuotationGatewayUri() {
        return ServerManager.INSTANCE.getUniformQuotationGatewayServer();
    }

    public static int getHKDelayQuotationMinutes() {
        return HK_DELAY_QUOTATION_MINUTES;
    }

    public static boolean isDebugType() {
        return ServerManager.INSTANCE.getSERVER() == ServerManager.ServerType.DEBUG;
    }

    public static boolean isPreType() {
        return ServerManager.INSTANCE.getSERVER() == ServerManager.ServerType.PRE;
    }

    /*
     * Direction of the title-bar gradient (drawables bg_user_from_*, attrs app_bg_start/end).
     * This flavour draws none: titles keep the background their screen sets.
     */
    public static boolean isGradientAngleFromLeft() {
        return false;
    }

    public static boolean isGradientAngleFromRight() {
        return false;
    }

    public static boolean isGradientAngleFromTop() {
        return false;
    }

    public static boolean isGradientAngleFromBottom() {
        return false;
    }
}
