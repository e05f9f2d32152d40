package com.cyvivio.app.entity.impl;

import com.cyvivio.app.entity.ViewItem;

/**
 * A tab item that may carry a drawable right of its text (for example the VIP mark of a licensed
 * indicator).
 */
public class RightIconItem extends ViewItem {
    /** Drawable resource id, or null for none. */
    public Integer rightIcon;

    public RightIconItem(String content, String id, boolean checked, Integer rightIcon) {
        super(content, id, checked);
        this.rightIcon = rightIcon;
    }
}
