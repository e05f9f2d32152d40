/*
 * Holds typed references to the views of the activity_all_living layout: a ConstraintLayout root
 * with a HorizontalScrollView, a ViewPager, a Space and several image and linear-layout views.
 * inflate builds the view tree, and bind resolves eight children by ID before creating the
 * binding, failing with the name of the first one that is missing. The IDs are read from two R
 * classes, some in camelCase and some in snake_case, so each ID must be read from the class that
 * declares it.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.cyvivio.R;

public final class ActivityAllLivingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backIconId;

    @NonNull
    public final ImageView getCustomerServiceId;

    @NonNull
    public final HorizontalScrollView horScrollViewId;

    @NonNull
    public final ImageView livingDefaultTabId;

    @NonNull
    public final LinearLayout livingOtherTabLayoutId;

    @NonNull
    public final ViewPager livingViewPagerId;

    /**
     * Typed as the androidx.legacy Space widget, so a layout that uses android.widget.Space under
     * this ID fails the assignment in bind with ClassCastException.
     */
    @NonNull
    public final Space spaceId;

    @NonNull
    public final LinearLayout titleLayoutId;

    private ActivityAllLivingBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backIconId, @NonNull ImageView getCustomerServiceId,
            @NonNull HorizontalScrollView horScrollViewId,
            @NonNull ImageView livingDefaultTabId,
            @NonNull LinearLayout livingOtherTabLayoutId,
            @NonNull ViewPager livingViewPagerId, @NonNull Space spaceId,
            @NonNull LinearLayout titleLayoutId) {
        this.rootView = rootView;
        this.backIconId = backIconId;
        this.getCustomerServiceId = getCustomerServiceId;
        this.horScrollViewId = horScrollViewId;
        this.livingDefaultTabId = livingDefaultTabId;
        this.livingOtherTabLayoutId = livingOtherTabLayoutId;
        this.livingViewPagerId = livingViewPagerId;
        this.spaceId = spaceId;
        this.titleLayoutId = titleLayoutId;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAllLivingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false; passing true with no parent would
        // throw at addView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAllLivingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is told not to attach, so it returns the layout root. The optional addView
        // afterwards keeps the return value the same whether or not the view is attached.
        View root = inflater.inflate(R.layout.activity_all_living, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAllLivingBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its resource name.
        int id;
        // Each lookup overwrites id before its result is tested, so when a break happens id names
        // exactly the view that failed. If rootView is not a ViewGroup, findChildViewById returns
        // null at once and backIconId is reported.
        missingId: {
            id = dz.astock.huiyangzhg.R.id.backIconId;
            ImageView backIconId = ViewBindings.findChildViewById(rootView, id);
            if (backIconId == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.get_customer_service_id;
            ImageView getCustomerServiceId = ViewBindings.findChildViewById(rootView, id);
            if (getCustomerServiceId == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.horScrollViewId;
            HorizontalScrollView horScrollViewId = ViewBindings.findChildViewById(rootView, id);
            if (horScrollViewId == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.livingDefaultTabId;
            ImageView livingDefaultTabId = ViewBindings.findChildViewById(rootView, id);
            if (livingDefaultTabId == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.livingOtherTabLayoutId;
            LinearLayout livingOtherTabLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (livingOtherTabLayoutId == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.livingViewPagerId;
            ViewPager livingViewPagerId = ViewBindings.findChildViewById(rootView, id);
            if (livingViewPagerId == null) {
                break missingId;
            }

            id = R.id.space_id;
            Space spaceId = ViewBindings.findChildViewById(rootView, id);
            if (spaceId == null) {
                break missingId;
            }

            id = R.id.title_layout_id;
            LinearLayout titleLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (titleLayoutId == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root; a different root type throws
            // ClassCastException rather than the missing-view exception.
            return new ActivityAllLivingBinding((ConstraintLayout) rootView, backIconId,
                    getCustomerServiceId, horScrollViewId, livingDefaultTabId,
                    livingOtherTabLayoutId, livingViewPagerId, spaceId, titleLayoutId);
        }
        // For example, a layout whose ViewPager is absent passes the first five checks and reports
        // livingViewPagerId here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
