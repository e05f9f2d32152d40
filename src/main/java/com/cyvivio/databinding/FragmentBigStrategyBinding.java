/*
 * Binds the fragment_big_strategy layout: inflate builds the tree and passes its root to bind,
 * which finds nine child views by id in declaration order and passes them with the root to the
 * private constructor. Each field is final and non-null once built, because bind throws instead of
 * returning a partial holder. The lookup order matters only for errors: when several views are
 * missing, the exception names just the first one reached. The root is cast to LinearLayout only
 * after all nine lookups pass.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

/**
 * Holds the views of fragment_big_strategy. Big strategy page: the style dial and the position
 * dial with their needles, the four season signals and the rise/fall distribution.
 */
public final class FragmentBigStrategyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout styleDiscNeedleLayout;

    @NonNull
    public final ImageView imgBinDiscNeedle;

    @NonNull
    public final TextView tvBinValue;

    @NonNull
    public final TextView tvTypeRed;

    @NonNull
    public final TextView tvTypeYellow;

    @NonNull
    public final TextView tvTypeGreen;

    @NonNull
    public final TextView tvTypeBlue;

    @NonNull
    public final LinearLayout distributionLayoutId;

    @NonNull
    public final RecyclerView rvDistribution;

    /**
     * Private and only reached from bind, so the arguments are the looked-up views in the same
     * order as the fields.
     */
    private FragmentBigStrategyBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout styleDiscNeedleLayout, @NonNull ImageView imgBinDiscNeedle,
            @NonNull TextView tvBinValue, @NonNull TextView tvTypeRed,
            @NonNull TextView tvTypeYellow, @NonNull TextView tvTypeGreen,
            @NonNull TextView tvTypeBlue, @NonNull LinearLayout distributionLayoutId,
            @NonNull RecyclerView rvDistribution) {
        this.rootView = rootView;
        this.styleDiscNeedleLayout = styleDiscNeedleLayout;
        this.imgBinDiscNeedle = imgBinDiscNeedle;
        this.tvBinValue = tvBinValue;
        this.tvTypeRed = tvTypeRed;
        this.tvTypeYellow = tvTypeYellow;
        this.tvTypeGreen = tvTypeGreen;
        this.tvTypeBlue = tvTypeBlue;
        this.distributionLayoutId = distributionLayoutId;
        this.rvDistribution = rvDistribution;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout that was passed to bind, typed narrower than View so
        // callers can use it without casting.
        return rootView;
    }

    @NonNull
    public static FragmentBigStrategyBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so the inflater has no container from which to build
        // layout params for the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBigStrategyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the layout root; attaching is done by hand.
        View root = inflater.inflate(R.layout.fragment_big_strategy, parent, false);
        // Passing parent to the inflater with attach set to false lets the parent's layout params
        // be applied to the root while the add stays here; a true flag with a null parent fails at
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBigStrategyBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its resource name.
        int id;
        // If any lookup below returns null, control jumps past the return to the error lines, with
        // id left at that view's id.
        missingId: {
            id = R.id.style_disc_needle_layout;
            // Each lookup is cast to its declared widget type at assignment; a view of another
            // class under this id throws ClassCastException before the null check.
            FrameLayout styleDiscNeedleLayout = ViewBindings.findChildViewById(rootView, id);
            if (styleDiscNeedleLayout == null) {
                break missingId;
            }

            id = R.id.img_bin_disc_needle;
            ImageView imgBinDiscNeedle = ViewBindings.findChildViewById(rootView, id);
            if (imgBinDiscNeedle == null) {
                break missingId;
            }

            id = R.id.tv_bin_value;
            TextView tvBinValue = ViewBindings.findChildViewById(rootView, id);
            if (tvBinValue == null) {
                break missingId;
            }

            id = R.id.tv_type_red;
            TextView tvTypeRed = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeRed == null) {
                break missingId;
            }

            id = R.id.tv_type_yellow;
            TextView tvTypeYellow = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeYellow == null) {
                break missingId;
            }

            id = R.id.tv_type_green;
            TextView tvTypeGreen = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeGreen == null) {
                break missingId;
            }

            id = R.id.tv_type_blue;
            TextView tvTypeBlue = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeBlue == null) {
                break missingId;
            }

            id = R.id.distribution_layout_id;
            LinearLayout distributionLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (distributionLayoutId == null) {
                break missingId;
            }

            id = R.id.rv_distribution;
            // The distribution list is the last lookup, so its absence is reported only if all
            // eight earlier views were found.
            RecyclerView rvDistribution = ViewBindings.findChildViewById(rootView, id);
            if (rvDistribution == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new FragmentBigStrategyBinding((LinearLayout) rootView, styleDiscNeedleLayout,
                    imgBinDiscNeedle, tvBinValue, tvTypeRed, tvTypeYellow, tvTypeGreen, tvTypeBlue,
                    distributionLayoutId, rvDistribution);
        }
        // Example: if tv_type_green is missing, the break comes right after its lookup and the
        // message ends with id/tv_type_green.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
