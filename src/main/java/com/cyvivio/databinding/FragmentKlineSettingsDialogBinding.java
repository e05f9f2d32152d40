/*
 * Binds the fragment_kline_settings_dialog layout: inflate creates the view tree and passes its
 * root to bind, which finds eight views by id in order and hands them to the private constructor.
 * Any id that is not found ends the lookups with a NullPointerException carrying the resource
 * name, so a built holder has no null fields. The two radio buttons are stored in fields of their
 * own next to the RadioGroup. bind adds no listeners and sets no checked state, leaving that to
 * the caller.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

/**
 * Holds the views of fragment_kline_settings_dialog. K-line settings dialog: the weight choice,
 * the switch list and the confirm button; the root is the dimmed area around the content.
 */
public final class FragmentKlineSettingsDialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout groupWeight;

    /**
     * The radio group and both buttons are looked up separately by id from the root, so bind does
     * not check that the buttons sit inside this group.
     */
    @NonNull
    public final RadioGroup rgSwitch;

    @NonNull
    public final RadioButton rbForwardWeight;

    @NonNull
    public final RadioButton rbNoneWeight;

    @NonNull
    public final RecyclerView rvContent;

    @NonNull
    public final TextView tvConfirm;

    /**
     * Private; bind is the only way to obtain an instance, and it calls this only after all eight
     * lookups have returned views.
     */
    private FragmentKlineSettingsDialogBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout layoutContent, @NonNull ImageView ivClose,
            @NonNull LinearLayout groupWeight, @NonNull RadioGroup rgSwitch,
            @NonNull RadioButton rbForwardWeight, @NonNull RadioButton rbNoneWeight,
            @NonNull RecyclerView rvContent, @NonNull TextView tvConfirm) {
        this.rootView = rootView;
        this.layoutContent = layoutContent;
        this.ivClose = ivClose;
        this.groupWeight = groupWeight;
        this.rgSwitch = rgSwitch;
        this.rbForwardWeight = rbForwardWeight;
        this.rbNoneWeight = rbNoneWeight;
        this.rvContent = rvContent;
        this.tvConfirm = tvConfirm;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentKlineSettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so there is no container from which to produce layout params for the
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentKlineSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the layout root; attaching is done by hand.
        View root = inflater.inflate(R.layout.fragment_kline_settings_dialog, parent, false);
        // A true flag needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentKlineSettingsDialogBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its resource name.
        int id;
        // Leaving the block by break skips the return; id still holds the last id tried, which is
        // the missing one.
        missingId: {
            id = R.id.layout_content;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.group_weight;
            LinearLayout groupWeight = ViewBindings.findChildViewById(rootView, id);
            if (groupWeight == null) {
                break missingId;
            }

            id = R.id.rg_switch;
            // Assigned through a generic cast, so a view under rg_switch that is not a RadioGroup
            // throws ClassCastException here rather than reaching the null check.
            RadioGroup rgSwitch = ViewBindings.findChildViewById(rootView, id);
            if (rgSwitch == null) {
                break missingId;
            }

            id = R.id.rb_forward_weight;
            RadioButton rbForwardWeight = ViewBindings.findChildViewById(rootView, id);
            if (rbForwardWeight == null) {
                break missingId;
            }

            id = R.id.rb_none_weight;
            RadioButton rbNoneWeight = ViewBindings.findChildViewById(rootView, id);
            if (rbNoneWeight == null) {
                break missingId;
            }

            id = R.id.rv_content;
            RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
            if (rvContent == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            // Last lookup; it is reached only if the seven before it were found.
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a FrameLayout.
            return new FragmentKlineSettingsDialogBinding((FrameLayout) rootView, layoutContent,
                    ivClose, groupWeight, rgSwitch, rbForwardWeight, rbNoneWeight, rvContent,
                    tvConfirm);
        }
        // Example: a layout lacking rv_content breaks out after that lookup, so tv_confirm is
        // never searched and the message names id/rv_content.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
