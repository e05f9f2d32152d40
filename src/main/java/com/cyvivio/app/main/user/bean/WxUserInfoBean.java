/*
 * Public-field holder for three WeChat profile values; toString prints all three and shows a null
 * one as 'null' inside quotes.
 */
package com.cyvivio.app.main.user.bean;

import java.io.Serializable;

/**
 * 微信授权后取得的用户信息（sns/userinfo）。
 */
public class WxUserInfoBean implements Serializable {

    public String openid;
    public String nickname;
    public String headimgurl;

    @Override
    public String toString() {
        return "WxUserInfoBean{openid='" + openid + "', nickname='" + nickname
                + "', headimgurl='" + headimgurl + "'}";
    }
}
