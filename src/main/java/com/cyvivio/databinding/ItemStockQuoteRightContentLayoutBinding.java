/*
 * Binds the item_stock_quote_right_content_layout layout, a LinearLayout root holding one image
 * and two text views, to typed fields. Either inflate overload creates the hierarchy and calls
 * bind. bind requires img_more, tv_line1_content and tv_line2_content in that order and throws
 * NullPointerException naming the first one missing.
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

public final class ItemStockQuoteRightContentLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgMore;

    @NonNull
    public final TextView tvLine1Content;

    @NonNull
    public final TextView tvLine2Content;

    private ItemStockQuoteRightContentLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgMore,
                                                    @NonNull TextView tvLine1Content, @NonNull TextView tvLine2Content) {
        this.rootView = rootView;
        this.imgMore = imgMore;
        this.tvLine1Content = tvLine1Content;
        this.tvLine2Content = tvLine2Content;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStockQuoteRightContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStockQuoteRightContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachment off gives the root layout parameters for that
        // parent while still returning the root itself; attachment, if asked for, happens next.
        View root = inflater.inflate(R.layout.item_stock_quote_right_content_layout, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStockQuoteRightContentLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is reassigned before each search, so leaving this block early keeps the id of the
        // absent view. For example, with tv_line2_content missing, id is R.id.tv_line2_content
        // when the exception is built.
        missingId: {
            id = R.id.img_more;
            ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
            if (imgMore == null) {
                break missingId;
            }

            id = R.id.tv_line1_content;
            TextView tvLine1Content = ViewBindings.findChildViewById(rootView, id);
            if (tvLine1Content == null) {
                break missingId;
            }

            id = R.id.tv_line2_content;
            TextView tvLine2Content = ViewBindings.findChildViewById(rootView, id);
            if (tvLine2Content == null) {
                break missingId;
            }

            // Reached only when all three lookups returned views; the cast throws
            // ClassCastException if the root isn't a LinearLayout.
            return new ItemStockQuoteRightContentLayoutBinding((LinearLayout) rootView, imgMore,
                    tvLine1Content, tvLine2Content);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
