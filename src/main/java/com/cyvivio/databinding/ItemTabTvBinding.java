/*
 * Wraps the item_tab_tv layout, whose root is a single TextView, so bind needs no child lookups
 * and itemTabId is the root itself.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivio.R;

public final class ItemTabTvBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView itemTabId;

    private ItemTabTvBinding(@NonNull TextView rootView, @NonNull TextView itemTabId) {
        this.rootView = rootView;
        this.itemTabId = itemTabId;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTabTvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTabTvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Parent supplies layout parameters only; attaching is done below, so the inflater returns
        // the TextView root.
        View root = inflater.inflate(R.layout.item_tab_tv, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTabTvBinding bind(@NonNull View rootView) {
        // A null root is the only case reported by message here; a root that isn't a TextView
        // fails the cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        TextView itemTabId = (TextView) rootView;

        return new ItemTabTvBinding((TextView) rootView, itemTabId);
    }
}
