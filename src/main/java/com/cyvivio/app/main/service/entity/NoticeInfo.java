/*
 * Holds one system notice as a plain serializable bean. Each private field has a matching getter
 * and setter, and nothing checks or converts the values, so type, link and appImg are stored
 * exactly as set.
 */
package com.cyvivio.app.main.service.entity;

import java.io.Serializable;

/**
 * 系统公告（消息类型 1400）。type 为 1 时是文字公告，为 2 时是图片公告（appImg）；
 * link 不为空时可点击打开。
 */
public class NoticeInfo implements Serializable {

    private int id;
    /**
     * The notice kind: per the class comment, 1 is text and 2 is image, but any int is accepted
     * and kept.
     */
    private int type;
    private String title;
    private String content;
    private String appImg;
    private String link;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAppImg() {
        return appImg;
    }

    public void setAppImg(String appImg) {
        this.appImg = appImg;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
