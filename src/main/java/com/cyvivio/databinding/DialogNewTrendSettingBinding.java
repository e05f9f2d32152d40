/*
 * Binds the views of the dialog_new_trend_setting layout once: a label, a radio group with three
 * choices and a RecyclerView for the remaining settings. inflate builds the layout and passes its
 * root to bind. bind looks up the six ids in a fixed order and constructs the binding only when
 * every one is found. The first id that cannot be found is named in the thrown exception.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Holds the views of dialog_new_trend_setting. Minute-chart settings popup: the call-auction
 * display choice and the other switches.
 */
public final class DialogNewTrendSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvMerchAuction;

    /**
     * The group is stored alongside its three buttons, and each button is also found on its own by
     * id.
     */
    @NonNull
    public final RadioGroup rgMerchAuctionSwitch;

    @NonNull
    public final RadioButton rbIntelligentActivation;

    @NonNull
    public final RadioButton rbKeepItOpen;

    @NonNull
    public final RadioButton rbKeepItClosed;

    /**
     * This list holds the setting rows below the call-auction choice; the binding only finds it
     * and does not set an adapter or layout manager.
     */
    @NonNull
    public final RecyclerView rvDialogSettingContent;

    private DialogNewTrendSettingBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvMerchAuction, @NonNull RadioGroup rgMerchAuctionSwitch,
            @NonNull RadioButton rbIntelligentActivation, @NonNull RadioButton rbKeepItOpen,
            @NonNull RadioButton rbKeepItClosed, @NonNull RecyclerView rvDialogSettingContent) {
        this.rootView = rootView;
        this.tvMerchAuction = tvMerchAuction;
        this.rgMerchAuctionSwitch = rgMerchAuctionSwitch;
        this.rbIntelligentActivation = rbIntelligentActivation;
        this.rbKeepItOpen = rbKeepItOpen;
        this.rbKeepItClosed = rbKeepItClosed;
        this.rvDialogSettingContent = rvDialogSettingContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNewTrendSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root has no layout params until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNewTrendSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the layout root; attaching is done by hand.
        View root = inflater.inflate(R.layout.dialog_new_trend_setting, parent, false);
        // A true attachToParent requires a non-null parent, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNewTrendSettingBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its resource name.
        int id;
        missingId: {
            id = R.id.tv_merch_auction;
            // This first lookup searches only the root's descendants, so a root that is not a
            // ViewGroup fails here as missing tv_merch_auction.
            TextView tvMerchAuction = ViewBindings.findChildViewById(rootView, id);
            if (tvMerchAuction == null) {
                break missingId;
            }

            id = R.id.rg_merch_auction_switch;
            RadioGroup rgMerchAuctionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (rgMerchAuctionSwitch == null) {
                break missingId;
            }

            // Each radio button is found from the root rather than through rgMerchAuctionSwitch,
            // so binding does not depend on the buttons being children of that group.
            id = R.id.rb_intelligent_activation;
            RadioButton rbIntelligentActivation = ViewBindings.findChildViewById(rootView, id);
            if (rbIntelligentActivation == null) {
                break missingId;
            }

            id = R.id.rb_keep_it_open;
            RadioButton rbKeepItOpen = ViewBindings.findChildViewById(rootView, id);
            if (rbKeepItOpen == null) {
                break missingId;
            }

            id = R.id.rb_keep_it_closed;
            RadioButton rbKeepItClosed = ViewBindings.findChildViewById(rootView, id);
            if (rbKeepItClosed == null) {
                break missingId;
            }

            id = R.id.rv_dialog_setting_content;
            // The cast to RecyclerView happens at this assignment, so a view of another class
            // under this id throws ClassCastException instead of being reported as missing.
            RecyclerView rvDialogSettingContent = ViewBindings.findChildViewById(rootView, id);
            if (rvDialogSettingContent == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new DialogNewTrendSettingBinding((LinearLayout) rootView, tvMerchAuction,
                    rgMerchAuctionSwitch, rbIntelligentActivation, rbKeepItOpen, rbKeepItClosed,
                    rvDialogSettingContent);
        }
        // id names the lookup that failed. If rv_dialog_setting_content alone were absent, all
        // five earlier views would already be found, and the message would end in
        // "<package>:id/rv_dialog_setting_content".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
