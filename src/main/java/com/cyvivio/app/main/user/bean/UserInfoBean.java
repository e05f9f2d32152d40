/*
 * Serializable bean for the signed-in user: server-side profile fields plus four fields that the
 * client fills in during login. Every field is private with a plain getter and setter and no
 * checks, so strings stay null and numbers 0 until set. toString prints only a few identity
 * fields.
 */
package com.cyvivio.app.main.user.bean;

import java.io.Serializable;

/**
 * 登录用户信息：服务端返回的客户资料（customerInfo），加上登录后在本地补充的
 * 密码/验证码、会话码、登录方式和审核版本号。
 */
public class UserInfoBean implements Serializable {

    /**
     * id and customerId are long while ucId is int; they are separate values and nothing here
     * links them.
     */
    private long id;
    private int ucId;
    private long customerId;
    private String loginName;
    private String account;
    private String mobile;
    private String name;
    private String nickName;
    private String pic;
    private int userType;
    private int level;
    private String registerChannel;
    private int signAgreement;
    private String beginDate;

    /** 以下字段由客户端在登录流程中填写 */
    private String pwd;
    /**
     * sessionCode and pwd are ordinary fields, so both are included whenever the bean is
     * serialized, though toString leaves them out.
     */
    private String sessionCode;
    /** 0 密码，1 验证码，4 一键登录，5 微信 */
    private int loginMode;
    private String androidVersion;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUcId() {
        return ucId;
    }

    public void setUcId(int ucId) {
        this.ucId = ucId;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getRegisterChannel() {
        return registerChannel;
    }

    public void setRegisterChannel(String registerChannel) {
        this.registerChannel = registerChannel;
    }

    public int getSignAgreement() {
        return signAgreement;
    }

    public void setSignAgreement(int signAgreement) {
        this.signAgreement = signAgreement;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    @Override
    public String toString() {
        // Prints id, loginName, account, mobile, nickName and loginMode only; password, session
        // code, picture and the remaining profile fields never appear.
        return "UserInfoBean{id=" + id + ", loginName='" + loginName + "', account='" + account
                + "', mobile='" + mobile + "', nickName='" + nickName + "', loginMode=" + loginMode + '}';
    }
}
