// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core, not served here): the app ids and
// file providers of the share platforms, as the app configures them.
package com.umeng.socialize;

public class PlatformConfig {
    private static String sWeixinAppId;
    private static String sWeixinSecret;
    private static String sWXFileProvider;
    private static String sWXWorkCorpId;
    private static String sWXWorkSecret;
    private static String sWXWorkAgentId;
    private static String sWXWorkSchema;
    private static String sWXWorkFileProvider;

    public static void setWeixin(String appId, String appSecret) {
        sWeixinAppId = appId;
        sWeixinSecret = appSecret;
    }

    public static void setWXFileProvider(String authority) {
        sWXFileProvider = authority;
    }

    public static void setWXWork(String corpId, String secret, String agentId, String schema) {
        sWXWorkCorpId = corpId;
        sWXWorkSecret = secret;
        sWXWorkAgentId = agentId;
        sWXWorkSchema = schema;
    }

    public static void setWXWorkFileProvider(String authority) {
        sWXWorkFileProvider = authority;
    }

    public static String getWeixinAppId() {
        return sWeixinAppId;
    }

    public static String getWXFileProvider() {
        return sWXFileProvider;
    }

    public static String getWXWorkCorpId() {
        return sWXWorkCorpId;
    }

    public static String getWXWorkFileProvider() {
        return sWXWorkFileProvider;
    }
}
