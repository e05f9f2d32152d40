package com.cyvivio.app.entity;

import com.cyvivio.app.entity.impl.RightIconItem;

/**
 * One tab of a ScrollTabView: its text, its id and whether it starts checked.
 */
public class ViewItem {
    /** 标签的唯一标识。 */
    public String id;
    /** 标签显示的文字。 */
    public String content;
    /** 是否选中。 */
    public boolean checked;

    public ViewItem(String content, String id, boolean checked) {
        this.content = content;
        this.id = id;
        this.checked = checked;
    }

    /**
     * @param rightIcon drawable shown right of the text, or null for none.
     */
    public static ViewItem createItem(String content, String id, boolean checked, Integer rightIcon) {
        return new RightIconItem(content, id, checked, rightIcon);
    }
}
