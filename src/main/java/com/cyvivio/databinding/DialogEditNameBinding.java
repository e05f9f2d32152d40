/*
 * Binds the views of the dialog_edit_name layout once, so callers get the name input, its count
 * text and the included button row as final fields. inflate creates the layout and passes its root
 * to bind. bind checks each id in turn and builds the binding only when all three are found. The
 * button row is wrapped in its own binding class rather than exposed as a plain view.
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
 * Holds the views of dialog_edit_name. Rename dialog: name input with its length count and the
 * cancel/confirm buttons.
 */
public final class DialogEditNameBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etTemplateName;

    @NonNull
    public final TextView tvCount;

    /**
     * This field holds the binding of the included cancel/confirm row, not the row's view itself.
     */
    @NonNull
    public final ItemCancelConfirmButtonBinding itemCancelConfirmButton;

    private DialogEditNameBinding(@NonNull LinearLayout rootView, @NonNull EditText etTemplateName,
            @NonNull TextView tvCount,
            @NonNull ItemCancelConfirmButtonBinding itemCancelConfirmButton) {
        this.rootView = rootView;
        this.etTemplateName = etTemplateName;
        this.tvCount = tvCount;
        this.itemCancelConfirmButton = itemCancelConfirmButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditNameBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the root gets no layout params until a caller adds
        // it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the layout root; attaching is done by hand.
        View root = inflater.inflate(R.layout.dialog_edit_name, parent, false);
        // This path needs a non-null parent whenever attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEditNameBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its resource name.
        int id;
        missingId: {
            id = R.id.et_template_name;
            // The lookup skips the root itself and returns null when the root is not a ViewGroup,
            // so such a root is reported as missing et_template_name.
            EditText etTemplateName = ViewBindings.findChildViewById(rootView, id);
            if (etTemplateName == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.item_cancel_confirm_button;
            // Only the container view is found here; its inner buttons are bound by
            // ItemCancelConfirmButtonBinding on the next line.
            View itemCancelConfirmButton = ViewBindings.findChildViewById(rootView, id);
            if (itemCancelConfirmButton == null) {
                break missingId;
            }
            ItemCancelConfirmButtonBinding binding_itemCancelConfirmButton = ItemCancelConfirmButtonBinding.bind(itemCancelConfirmButton);

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new DialogEditNameBinding((LinearLayout) rootView, etTemplateName, tvCount,
                    binding_itemCancelConfirmButton);
        }
        // The name comes from the last id tried. If item_cancel_confirm_button were the missing
        // view, the message would end in "<package>:id/item_cancel_confirm_button".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
