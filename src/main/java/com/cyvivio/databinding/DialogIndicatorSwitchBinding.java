/*
 * Binds the views of the dialog_indicator_switch layout once: an included title bar, a radio group
 * and its two radio buttons, all kept as final fields. inflate builds the layout and hands the
 * root to bind, which looks up each id in a fixed order. bind throws, naming the first id it
 * cannot find, before any binding object exists.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

/**
 * Holds the views of dialog_indicator_switch. Switch between single indicators and templates.
 */
public final class DialogIndicatorSwitchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This field holds the binding of the included title bar, built from the view under
     * top_title_bar.
     */
    @NonNull
    public final ItemDialogTitleBarBinding topTitleBar;

    @NonNull
    public final RadioGroup rgSwitch;

    /**
     * Both radio buttons are looked up from the root, not through rgSwitch, so binding succeeds
     * wherever they sit in the layout.
     */
    @NonNull
    public final RadioButton rbIndex;

    @NonNull
    public final RadioButton rbTemplate;

    private DialogIndicatorSwitchBinding(@NonNull LinearLayout rootView,
            @NonNull ItemDialogTitleBarBinding topTitleBar, @NonNull RadioGroup rgSwitch,
            @NonNull RadioButton rbIndex, @NonNull RadioButton rbTemplate) {
        this.rootView = rootView;
        this.topTitleBar = topTitleBar;
        this.rgSwitch = rgSwitch;
        this.rbIndex = rbIndex;
        this.rbTemplate = rbTemplate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogIndicatorSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is inflated without a parent, so it has no layout params until the caller adds
        // it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogIndicatorSwitchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the layout root; attaching is done by hand.
        View root = inflater.inflate(R.layout.dialog_indicator_switch, parent, false);
        // A true attachToParent with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogIndicatorSwitchBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its resource name.
        int id;
        missingId: {
            id = R.id.top_title_bar;
            // The search covers the root's descendants only. A root that is not a ViewGroup yields
            // null here, and top_title_bar is reported as missing.
            View topTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (topTitleBar == null) {
                break missingId;
            }
            ItemDialogTitleBarBinding binding_topTitleBar = ItemDialogTitleBarBinding.bind(topTitleBar);

            id = R.id.rg_switch;
            RadioGroup rgSwitch = ViewBindings.findChildViewById(rootView, id);
            if (rgSwitch == null) {
                break missingId;
            }

            id = R.id.rb_index;
            // A view of another type under rb_index throws ClassCastException at this assignment
            // instead of going through the missing-view path.
            RadioButton rbIndex = ViewBindings.findChildViewById(rootView, id);
            if (rbIndex == null) {
                break missingId;
            }

            id = R.id.rb_template;
            RadioButton rbTemplate = ViewBindings.findChildViewById(rootView, id);
            if (rbTemplate == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new DialogIndicatorSwitchBinding((LinearLayout) rootView, binding_topTitleBar,
                    rgSwitch, rbIndex, rbTemplate);
        }
        // id holds the failed lookup's id. For example, an absent rb_template produces "Missing
        // required view with ID: <package>:id/rb_template".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
