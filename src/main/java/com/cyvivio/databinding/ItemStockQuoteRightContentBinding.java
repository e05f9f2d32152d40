/*
 * Wraps the item_stock_quote_right_content layout, whose root is itself a TextView, so there are
 * no child lookups and titleId is the root. Inflate produces the view and bind casts it.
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

public final class ItemStockQuoteRightContentBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView titleId;

    private ItemStockQuoteRightContentBinding(@NonNull TextView rootView, @NonNull TextView titleId) {
        this.rootView = rootView;
        this.titleId = titleId;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStockQuoteRightContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStockQuoteRightContentBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_stock_quote_right_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStockQuoteRightContentBinding bind(@NonNull View rootView) {
        // With no child ids to check, the only failure handled here is a null root, reported with
        // the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that isn't a TextView makes this cast throw ClassCastException.
        TextView titleId = (TextView) rootView;

        // rootView and titleId are the same object.
        return new ItemStockQuoteRightContentBinding((TextView) rootView, titleId);
    }
}
