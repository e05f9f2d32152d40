/*
 * Binds the item_teletext_bs_10_line layout, a LinearLayout row with two AutofitTextView and two
 * TextView children, to typed fields. Inflate creates the row and calls bind. bind requires all
 * four ids in buy-broker, buy-volume, sell-broker, sell-volume order and throws
 * NullPointerException naming the first one missing.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

import me.grantland.widget.AutofitTextView;

public final class ItemTeletextBs10LineBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as AutofitTextView, so the view under teletext_buy_broker_id must be that type or a
     * subclass; otherwise the assignment from findChildViewById fails with ClassCastException.
     */
    @NonNull
    public final AutofitTextView teletextBuyBrokerId;

    @NonNull
    public final TextView teletextBuyVolumeId;

    @NonNull
    public final AutofitTextView teletextSellBrokerId;

    @NonNull
    public final TextView teletextSellVolumeId;

    private ItemTeletextBs10LineBinding(@NonNull LinearLayout rootView,
                                        @NonNull AutofitTextView teletextBuyBrokerId, @NonNull TextView teletextBuyVolumeId,
                                        @NonNull AutofitTextView teletextSellBrokerId, @NonNull TextView teletextSellVolumeId) {
        this.rootView = rootView;
        this.teletextBuyBrokerId = teletextBuyBrokerId;
        this.teletextBuyVolumeId = teletextBuyVolumeId;
        this.teletextSellBrokerId = teletextSellBrokerId;
        this.teletextSellVolumeId = teletextSellVolumeId;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTeletextBs10LineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTeletextBs10LineBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout parameters only; attachment is done below, so the inflater
        // returns the row root.
        View root = inflater.inflate(R.layout.item_teletext_bs_10_line, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTeletextBs10LineBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id follows each lookup, so a break leaves it on the missing view. For example, if only
        // teletext_sell_broker_id is absent, the first two lookups succeed and the message names
        // that id.
        missingId: {
            id = R.id.teletext_buy_broker_id;
            AutofitTextView teletextBuyBrokerId = ViewBindings.findChildViewById(rootView, id);
            if (teletextBuyBrokerId == null) {
                break missingId;
            }

            id = R.id.teletext_buy_volume_id;
            TextView teletextBuyVolumeId = ViewBindings.findChildViewById(rootView, id);
            if (teletextBuyVolumeId == null) {
                break missingId;
            }

            id = R.id.teletext_sell_broker_id;
            AutofitTextView teletextSellBrokerId = ViewBindings.findChildViewById(rootView, id);
            if (teletextSellBrokerId == null) {
                break missingId;
            }

            id = R.id.teletext_sell_volume_id;
            TextView teletextSellVolumeId = ViewBindings.findChildViewById(rootView, id);
            if (teletextSellVolumeId == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root isn't a LinearLayout.
            return new ItemTeletextBs10LineBinding((LinearLayout) rootView, teletextBuyBrokerId,
                    teletextBuyVolumeId, teletextSellBrokerId, teletextSellVolumeId);
        }
        // getResourceName gives the id's full package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
