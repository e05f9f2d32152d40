/*
 * Binds the item_sub_rank_list layout, a LinearLayout holding a title area, a RecyclerView, an
 * index title and a no-data text, to typed fields. Inflate creates the hierarchy and calls bind,
 * which looks up each required id in turn and breaks to a NullPointerException naming the first
 * missing one. The view found for ll_srl_title is not kept as a plain view but wrapped by
 * ItemSjIndexStocksTitleLayoutBinding.bind, so llSrlTitle exposes that nested binding instead.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ItemSubRankListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clSrlTitle;

    /**
     * Holds a nested binding built from the child view with id ll_srl_title, rather than the view
     * itself.
     */
    @NonNull
    public final ItemSjIndexStocksTitleLayoutBinding llSrlTitle;

    @NonNull
    public final RecyclerView rvSrlRank;

    @NonNull
    public final TextView tvSrlIndexTitle;

    @NonNull
    public final TextView tvSrlNoData;

    private ItemSubRankListBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clSrlTitle,
                                   @NonNull ItemSjIndexStocksTitleLayoutBinding llSrlTitle, @NonNull RecyclerView rvSrlRank,
                                   @NonNull TextView tvSrlIndexTitle, @NonNull TextView tvSrlNoData) {
        this.rootView = rootView;
        this.clSrlTitle = clSrlTitle;
        this.llSrlTitle = llSrlTitle;
        this.rvSrlRank = rvSrlRank;
        this.tvSrlIndexTitle = tvSrlIndexTitle;
        this.tvSrlNoData = tvSrlNoData;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSubRankListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSubRankListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Passing parent while leaving attachment off gives the root layout parameters for that
        // parent and still returns the root itself.
        View root = inflater.inflate(R.layout.item_sub_rank_list, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent; otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSubRankListBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // Every id in this method comes from dz.astock.huiyangzhg.R, while the layout itself
            // is inflated from com.cyvivio.R.layout.item_sub_rank_list.
            id = dz.astock.huiyangzhg.R.id.cl_srl_title;
            ConstraintLayout clSrlTitle = ViewBindings.findChildViewById(rootView, id);
            if (clSrlTitle == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.ll_srl_title;
            // Typed as a plain View because it is only passed on to the nested binding below.
            View llSrlTitle = ViewBindings.findChildViewById(rootView, id);
            if (llSrlTitle == null) {
                break missingId;
            }
            // The nested bind runs before rv_srl_rank is checked, so if it throws, that exception
            // leaves this method first and the later ids here are never looked up.
            ItemSjIndexStocksTitleLayoutBinding binding_llSrlTitle = ItemSjIndexStocksTitleLayoutBinding.bind(llSrlTitle);

            id = dz.astock.huiyangzhg.R.id.rv_srl_rank;
            RecyclerView rvSrlRank = ViewBindings.findChildViewById(rootView, id);
            if (rvSrlRank == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.tv_srl_index_title;
            TextView tvSrlIndexTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSrlIndexTitle == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.tv_srl_no_data;
            TextView tvSrlNoData = ViewBindings.findChildViewById(rootView, id);
            if (tvSrlNoData == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root isn't a LinearLayout.
            return new ItemSubRankListBinding((LinearLayout) rootView, clSrlTitle, binding_llSrlTitle,
                    rvSrlRank, tvSrlIndexTitle, tvSrlNoData);
        }
        // id names the lookup that failed here; an exception thrown inside the nested bind never
        // reaches this line.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
