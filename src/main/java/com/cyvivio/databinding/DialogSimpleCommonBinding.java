/*
 * Binds the dialog_simple_common layout: inflate builds the view tree and hands its root to bind,
 * which looks up five views by id in a fixed order and only then builds the holder through the
 * private constructor. Every holder field is final and non-null, and the confirm row is wrapped in
 * its own nested binding object. The first id that cannot be found stops the lookups and becomes a
 * NullPointerException naming that id.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

/**
 * Holds the views of dialog_simple_common. Simple message dialog: title, content, optional close
 * button and cancel/confirm buttons; the root is the dimmed area.
 */
public final class DialogSimpleCommonBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvContent;

    /**
     * Built by passing the included row's view to ItemCancelConfirmButtonBinding.bind, so the
     * row's own views are reached through this object.
     */
    @NonNull
    public final ItemCancelConfirmButtonBinding itemCancelConfirmButton;

    /**
     * Private, so instances come only from bind after every lookup has succeeded.
     */
    private DialogSimpleCommonBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout layoutContent, @NonNull ImageView ivClose,
            @NonNull TextView tvTitle, @NonNull TextView tvContent,
            @NonNull ItemCancelConfirmButtonBinding itemCancelConfirmButton) {
        this.rootView = rootView;
        this.layoutContent = layoutContent;
        this.ivClose = ivClose;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.itemCancelConfirmButton = itemCancelConfirmButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSimpleCommonBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent there is no container to supply layout params, so the root's layout_
        // attributes are not applied; use the three-argument form when a container is known.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSimpleCommonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the layout root; attaching is done by hand.
        View root = inflater.inflate(R.layout.dialog_simple_common, parent, false);
        // When attachToParent is true the parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSimpleCommonBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its resource name.
        int id;
        // id is declared outside the labelled block so that, after a break, it still holds the id
        // whose lookup returned null.
        missingId: {
            id = R.id.layout_content;
            // The generic result is cast to the variable's type on assignment, so a view with this
            // id but another class throws ClassCastException rather than the missing-view error.
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.item_cancel_confirm_button;
            View itemCancelConfirmButton = ViewBindings.findChildViewById(rootView, id);
            if (itemCancelConfirmButton == null) {
                break missingId;
            }
            // The nested bind runs before the root cast, so anything it throws escapes from here.
            ItemCancelConfirmButtonBinding binding_itemCancelConfirmButton = ItemCancelConfirmButtonBinding.bind(itemCancelConfirmButton);

            // Throws ClassCastException if the layout root is not a FrameLayout.
            return new DialogSimpleCommonBinding((FrameLayout) rootView, layoutContent, ivClose,
                    tvTitle, tvContent, binding_itemCancelConfirmButton);
        }
        // Reached only through a break; getResourceName yields a package:type/entry string, so a
        // missing close icon gives a message ending in id/iv_close.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
