/*
 * Binds the item_stock_quote_title layout's LinearLayout root, sort image and title text to typed
 * fields. Inflate creates the views and calls bind, which finds sort_id and then title_id and
 * throws NullPointerException naming whichever is missing first.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ItemStockQuoteTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView sortId;

    @NonNull
    public final TextView titleId;

    private ItemStockQuoteTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView sortId,
                                       @NonNull TextView titleId) {
        this.rootView = rootView;
        this.sortId = sortId;
        this.titleId = titleId;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStockQuoteTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStockQuoteTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Parent is passed only for layout parameters; attaching is done separately below, so the
        // inflater returns the new root.
        View root = inflater.inflate(R.layout.item_stock_quote_title, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStockQuoteTitleBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Because sort_id is searched first, a layout missing both ids reports sort_id.
        missingId: {
            id = R.id.sort_id;
            ImageView sortId = ViewBindings.findChildViewById(rootView, id);
            if (sortId == null) {
                break missingId;
            }

            // title_id comes from dz.astock.huiyangzhg.R, while sort_id comes from com.cyvivio.R.
            // Both must resolve to ids present in the inflated layout.
            id = dz.astock.huiyangzhg.R.id.title_id;
            TextView titleId = ViewBindings.findChildViewById(rootView, id);
            if (titleId == null) {
                break missingId;
            }

            // All lookups succeeded; the cast to LinearLayout throws ClassCastException for any
            // other root type.
            return new ItemStockQuoteTitleBinding((LinearLayout) rootView, sortId, titleId);
        }
        // id still holds the last id tried, which is the one that found no view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
