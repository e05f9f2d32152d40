/*
 * Fields are public and unchecked; unset ints read 0 and unset strings read null.
 */
package com.cyvivio.app.main.service.entity;

import java.io.Serializable;

/**
 * 推送消息的附加数据（GetuiPushInfo.infoExdata）：预警的股票（market、code），
 * 名师消息的老师、聊天室、用户和文章 id，以及应用内页面地址。
 */
public class GetuiExdata implements Serializable {

    public int market;
    public String code;
    public int teacherId;
    public String imId;
    public int userInfoId;
    public int articleId;
    public String infoURLApp;
}
