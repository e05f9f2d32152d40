/*
 * Carries an app-wide message as two ints, type and what, set at construction or changed later
 * through the setters. The int constants are the codes that senders and receivers compare against
 * these fields.
 */
package com.cyvivio.common.event;

public class MessageEvent {
    /**
     * Leaves type and what at 0, which matches none of the constants below, since they start at
     * 0x01.
     */
    public MessageEvent() {
    }

    /**
     * 切换主题
     */
    public static final int SWITCH_THEME = 0x01;
    /**
     * 登录成功
     */
    public static final int LOGIN_SUCCESS = 0x02;

    /**
     * 用户信息修改成功
     */
    public static final int MOD_INFO_SUCCESS = 0x03;
    /**
     * 切换语言
     */
    public static final int WHAT_SWITCH_LANGUAGE = 0x04;

    /**
     * finish_all
     */
    public static final int FINISH_ALL_ACTIVITY = 0x05;

    /**
     * Exit application
     */
    public static final int EXIT_APPLICATION = 0x06;

    /**
     * finish method page
     */
    public static final int FINISH_METHOD_PAGE = 0x07;

    public static final int JUMP_AI_STRATEGY = 0x08;

    public static final int JUMP_VIDEO_WEB_FRAGMENT = 0x09;

    /**
     * 检查交易日
     */
    public static final int CHECKING_WORK_DAY = 0x0A;

    /**
     * Has the same value as FINISH_ALL_ACTIVITY, so one switch statement cannot list both as case
     * labels.
     */
    public static final int WHAT_FORCING_OFFLINE = 0x05;

    private int type;
    private int what;

    public MessageEvent(int type) {
        setType(type);
    }

    public MessageEvent(int type, int what) {
        setType(type);
        setWhat(what);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public int getType() {
        return type;
    }

    public int getWhat() {
        return what;
    }
}
