/*
 * Holds the latest version data as four plain strings with getters and setters, and implements
 * Serializable. The version numbers are kept as text, and nothing here compares them.
 */
package com.cyvivio.app.main.userset.bean;

import java.io.Serializable;

/**
 * 最新版本信息。versionNumber 为最新版本号，forceUpgradeVerNumber 为必须升级到的版本号
 * （当前版本低于它时强制升级），verInfo 为更新说明，verFileUrl 为安装包地址。
 */
public class VersionBean implements Serializable {

    private String versionNumber;
    private String forceUpgradeVerNumber;
    private String verInfo;
    private String verFileUrl;

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getForceUpgradeVerNumber() {
        return forceUpgradeVerNumber;
    }

    public void setForceUpgradeVerNumber(String forceUpgradeVerNumber) {
        this.forceUpgradeVerNumber = forceUpgradeVerNumber;
    }

    public String getVerInfo() {
        return verInfo;
    }

    public void setVerInfo(String verInfo) {
        this.verInfo = verInfo;
    }

    public String getVerFileUrl() {
        return verFileUrl;
    }

    public void setVerFileUrl(String verFileUrl) {
        this.verFileUrl = verFileUrl;
    }

    @Override
    public String toString() {
        // verInfo is left out of this string, while the other three fields are included.
        return "VersionBean{versionNumber='" + versionNumber + "', forceUpgradeVerNumber='"
                + forceUpgradeVerNumber + "', verFileUrl='" + verFileUrl + "'}";
    }
}
