/*
 * Inflates or wraps the item_stock_detail_block layout and returns typed references to its
 * CardView root and its three required child views. Both inflate overloads end in bind, which
 * looks up every child by id and builds the object only once all are found; otherwise it throws,
 * naming the first missing id.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ItemStockDetailBlockBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView ivCoreTuyere;

    @NonNull
    public final TextView tvBlockName;

    @NonNull
    public final TextView tvBlockRise;

    private ItemStockDetailBlockBinding(@NonNull CardView rootView, @NonNull ImageView ivCoreTuyere,
                                        @NonNull TextView tvBlockName, @NonNull TextView tvBlockRise) {
        this.rootView = rootView;
        this.ivCoreTuyere = ivCoreTuyere;
        this.tvBlockName = tvBlockName;
        this.tvBlockRise = tvBlockRise;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStockDetailBlockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStockDetailBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The parent is passed so the root's layout parameters can be built for it, but attachment
        // is left false here and done by hand below, so the inflater returns the inflated root
        // itself rather than the parent.
        View root = inflater.inflate(R.layout.item_stock_detail_block, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStockDetailBlockBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id holds whichever lookup ran last, so a break out of this block leaves it set to the
        // missing view's id for the message below.
        missingId: {
            id = R.id.iv_core_tuyere;
            ImageView ivCoreTuyere = ViewBindings.findChildViewById(rootView, id);
            if (ivCoreTuyere == null) {
                break missingId;
            }

            id = R.id.tv_block_name;
            TextView tvBlockName = ViewBindings.findChildViewById(rootView, id);
            if (tvBlockName == null) {
                break missingId;
            }

            id = R.id.tv_block_rise;
            TextView tvBlockRise = ViewBindings.findChildViewById(rootView, id);
            if (tvBlockRise == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root isn't a CardView.
            return new ItemStockDetailBlockBinding((CardView) rootView, ivCoreTuyere, tvBlockName,
                    tvBlockRise);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
