/*
 * Looks up the views of the dialog_add_template layout once and keeps them in final fields, so
 * callers reach them without further lookups. inflate creates the layout and hands its root to
 * bind; bind can also be called on a root that was inflated elsewhere. bind searches for the views
 * in a fixed order and calls the private constructor only when every one is found. Two of the
 * views are included layouts, and each is wrapped in its own binding class.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

/**
 * Holds the views of dialog_add_template. New indicator template: title bar, name input with its
 * length count, the two indicator lists and the save button.
 */
public final class DialogAddTemplateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This field holds the binding of the included title bar, not a plain view.
     */
    @NonNull
    public final ItemDialogTitleBarBinding topTitleBar;

    @NonNull
    public final EditText etTemplateName;

    @NonNull
    public final TextView tvCount;

    /**
     * This field holds the binding of the included indicator-edit layout, built from the view
     * found under item_index_edit.
     */
    @NonNull
    public final ItemIndexEditBinding itemIndexEdit;

    @NonNull
    public final TextView tvSave;

    private DialogAddTemplateBinding(@NonNull LinearLayout rootView,
            @NonNull ItemDialogTitleBarBinding topTitleBar, @NonNull EditText etTemplateName,
            @NonNull TextView tvCount, @NonNull ItemIndexEditBinding itemIndexEdit,
            @NonNull TextView tvSave) {
        this.rootView = rootView;
        this.topTitleBar = topTitleBar;
        this.etTemplateName = etTemplateName;
        this.tvCount = tvCount;
        this.itemIndexEdit = itemIndexEdit;
        this.tvSave = tvSave;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAddTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater has nothing to derive layout params from, so the root's
        // own width and height attributes are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAddTemplateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the layout root; attaching is done by hand.
        View root = inflater.inflate(R.layout.dialog_add_template, parent, false);
        // When attachToParent is true, parent must be non-null; a null parent fails here with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAddTemplateBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its resource name.
        int id;
        missingId: {
            id = R.id.top_title_bar;
            // findChildViewById searches the root's descendants but not the root itself. It
            // returns null when the root is not a ViewGroup, in which case this first lookup
            // already fails.
            View topTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (topTitleBar == null) {
                break missingId;
            }
            ItemDialogTitleBarBinding binding_topTitleBar = ItemDialogTitleBarBinding.bind(topTitleBar);

            id = R.id.et_template_name;
            // The generic result is cast to EditText at this assignment. A view of another type
            // under this id therefore throws ClassCastException instead of being reported as
            // missing.
            EditText etTemplateName = ViewBindings.findChildViewById(rootView, id);
            if (etTemplateName == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.item_index_edit;
            View itemIndexEdit = ViewBindings.findChildViewById(rootView, id);
            if (itemIndexEdit == null) {
                break missingId;
            }
            ItemIndexEditBinding binding_itemIndexEdit = ItemIndexEditBinding.bind(itemIndexEdit);

            id = R.id.tv_save;
            TextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new DialogAddTemplateBinding((LinearLayout) rootView, binding_topTitleBar,
                    etTemplateName, tvCount, binding_itemIndexEdit, tvSave);
        }
        // id still holds the last id looked up, so the message names the first missing view. If
        // tv_count were absent, the message would end in "<package>:id/tv_count".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
