/*
 * Serializable holder for the server configuration reply: a top-level flag, the server list, two
 * market-id lists and the raw market text. Fields are plain get/set pairs with no checks, so the
 * lists stay null until set. Server describes one endpoint by type code, host, two ports, level,
 * flag and an error mark.
 */
package com.cyvivio.app.main.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * getPcServerInfo 返回的服务器配置：各类服务器地址（sers），以及行情市场配置。
 */
public class UrlConfigBean implements Serializable {

    private int flag;
    /**
     * Null when the reply has no server list, so code that loops over it needs a null check.
     */
    private List<Server> sers;
    /** 基础行情服务支持的市场 id */
    private List<Integer> bms;
    /** 统一行情网关支持的市场 id */
    private List<Integer> ums;
    /** 市场配置原文，登录后整体保存到本地 */
    private String responseString;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public List<Server> getSers() {
        return sers;
    }

    public void setSers(List<Server> sers) {
        this.sers = sers;
    }

    public List<Integer> getBms() {
        return bms;
    }

    public void setBms(List<Integer> bms) {
        this.bms = bms;
    }

    public List<Integer> getUms() {
        return ums;
    }

    public void setUms(List<Integer> ums) {
        this.ums = ums;
    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    /**
     * 一台服务器。serverType：1 行情 HTTP，32 资讯，34 行情插件 WS，35 龙虎榜插件 WS，
     * 36 统一行情网关，512 因子服务（ip 为完整地址）。type 为行情级别，1、2 为 Level-2。
     */
    public static class Server implements Serializable {
        private int serverType;
        private String ip;
        private int serverPort;
        /**
         * Two separate ports are kept; nothing here chooses which one applies to a given
         * serverType.
         */
        private int httpPort;
        private int type;
        private int flag;
        /**
         * The setter is named setErrServer, so together with isErrServer() the bean property reads
         * as errServer.
         */
        private boolean isErrServer;

        public int getServerType() {
            return serverType;
        }

        public void setServerType(int serverType) {
            this.serverType = serverType;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getServerPort() {
            return serverPort;
        }

        public void setServerPort(int serverPort) {
            this.serverPort = serverPort;
        }

        public int getHttpPort() {
            return httpPort;
        }

        public void setHttpPort(int httpPort) {
            this.httpPort = httpPort;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public boolean isErrServer() {
            return isErrServer;
        }

        public void setErrServer(boolean errServer) {
            isErrServer = errServer;
        }

        @Override
        public String toString() {
            // flag and isErrServer are left out, so two servers that differ only in those print
            // the same.
            return "Server{serverType=" + serverType + ", ip='" + ip + "', serverPort=" + serverPort
                    + ", httpPort=" + httpPort + ", type=" + type + '}';
        }
    }
}
