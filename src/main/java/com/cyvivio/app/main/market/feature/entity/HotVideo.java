/*
 * A serializable holder of one hot video: an id, title, cover and link. Every field is a plain
 * getter and setter with no checks, so the strings stay null until set.
 */
package com.cyvivio.app.main.market.feature.entity;

import java.io.Serializable;

/**
 * 首页的一条热门视频。
 */
public class HotVideo implements Serializable {

    private int id;
    private String title;
    private String cover;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * The link is returned as stored and is not parsed or validated here.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
