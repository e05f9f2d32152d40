/*
 * Binds the item_stock_quote_left_content layout, whose root is a LinearLayout, to typed fields
 * for its nested views. Inflate creates the hierarchy and passes it to bind, which checks each
 * required id in turn, uses the root itself for leftRootLayoutId, and throws NullPointerException
 * naming the first id with no matching view. Lookups run in field order, so when several views are
 * missing, only the first one in that order is reported.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ItemStockQuoteLeftContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView aiStrategyAddOptionalId;

    @NonNull
    public final ImageView aiStrategyNewMarkId;

    @NonNull
    public final ConstraintLayout clContentLayout;

    @NonNull
    public final TextView codeId;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView ivFaucetFlag;

    /**
     * leftRootLayoutId is the same object as the root returned by getRoot, not a separate child.
     */
    @NonNull
    public final LinearLayout leftRootLayoutId;

    @NonNull
    public final ImageView markId;

    @NonNull
    public final TextView titleId;

    @NonNull
    public final TextView tvSerialNumber;

    /**
     * Private: instances come only from bind, which has already found every argument.
     */
    private ItemStockQuoteLeftContentBinding(@NonNull LinearLayout rootView,
                                             @NonNull ImageView aiStrategyAddOptionalId, @NonNull ImageView aiStrategyNewMarkId,
                                             @NonNull ConstraintLayout clContentLayout, @NonNull TextView codeId,
                                             @NonNull LinearLayout contentLayout, @NonNull ImageView ivFaucetFlag,
                                             @NonNull LinearLayout leftRootLayoutId, @NonNull ImageView markId, @NonNull TextView titleId,
                                             @NonNull TextView tvSerialNumber) {
        this.rootView = rootView;
        this.aiStrategyAddOptionalId = aiStrategyAddOptionalId;
        this.aiStrategyNewMarkId = aiStrategyNewMarkId;
        this.clContentLayout = clContentLayout;
        this.codeId = codeId;
        this.contentLayout = contentLayout;
        this.ivFaucetFlag = ivFaucetFlag;
        this.leftRootLayoutId = leftRootLayoutId;
        this.markId = markId;
        this.titleId = titleId;
        this.tvSerialNumber = tvSerialNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStockQuoteLeftContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStockQuoteLeftContentBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the root's layout parameters be made for that
        // parent, while the inflater still returns the root itself.
        View root = inflater.inflate(R.layout.item_stock_quote_left_content, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent ends in NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStockQuoteLeftContentBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup stores its id before searching, so on a break, id names exactly the view
        // that was absent. For example, if code_id is missing, the first three lookups succeed, id
        // holds R.id.code_id, and the message carries its resource name.
        missingId: {
            id = R.id.ai_strategy_add_optional_id;
            // The root is never looked up by id; it is cast directly for leftRootLayoutId further
            // down.
            ImageView aiStrategyAddOptionalId = ViewBindings.findChildViewById(rootView, id);
            if (aiStrategyAddOptionalId == null) {
                break missingId;
            }

            id = R.id.ai_strategy_new_mark_id;
            ImageView aiStrategyNewMarkId = ViewBindings.findChildViewById(rootView, id);
            if (aiStrategyNewMarkId == null) {
                break missingId;
            }

            id = R.id.cl_content_layout;
            ConstraintLayout clContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (clContentLayout == null) {
                break missingId;
            }

            id = R.id.code_id;
            TextView codeId = ViewBindings.findChildViewById(rootView, id);
            if (codeId == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.iv_faucet_flag;
            ImageView ivFaucetFlag = ViewBindings.findChildViewById(rootView, id);
            if (ivFaucetFlag == null) {
                break missingId;
            }

            // This cast has no null check and cannot break out of the block; if the root isn't a
            // LinearLayout, it throws ClassCastException.
            LinearLayout leftRootLayoutId = (LinearLayout) rootView;

            id = R.id.mark_id;
            ImageView markId = ViewBindings.findChildViewById(rootView, id);
            if (markId == null) {
                break missingId;
            }

            // This id comes from dz.astock.huiyangzhg.R, not from com.cyvivio.R like the other
            // lookups here, so the layout must carry the id from that class.
            id = dz.astock.huiyangzhg.R.id.title_id;
            TextView titleId = ViewBindings.findChildViewById(rootView, id);
            if (titleId == null) {
                break missingId;
            }

            id = R.id.tv_serial_number;
            TextView tvSerialNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvSerialNumber == null) {
                break missingId;
            }

            // The same root is passed twice, once as the root and once as leftRootLayoutId.
            return new ItemStockQuoteLeftContentBinding((LinearLayout) rootView,
                    aiStrategyAddOptionalId, aiStrategyNewMarkId, clContentLayout, codeId, contentLayout,
                    ivFaucetFlag, leftRootLayoutId, markId, titleId, tvSerialNumber);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
