/*
 * Holds typed references to the views of the activity_ab_handicap_analysis layout, whose root is a
 * ConstraintLayout. Either inflate overload inflates the layout and hands the root to bind. bind
 * looks up each of the eight required children by ID and builds the immutable binding only when
 * all of them are found. The view IDs are read from two different R classes, so each ID must exist
 * in the class it is read from. Callers use getRoot for the view to show and the public fields to
 * reach the children.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.UnderlineTextView;

public final class ActivityAbHandicapAnalysisBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backIconId;

    @NonNull
    public final View divideId;

    @NonNull
    public final UnderlineTextView featureAbTab1Id;

    @NonNull
    public final UnderlineTextView featureAbTab2Id;

    @NonNull
    public final ViewSwitcher featureAbViewSwitcherId;

    @NonNull
    public final View spaceId;

    @NonNull
    public final View titleDivideId;

    @NonNull
    public final LinearLayout titleLayoutId;

    /**
     * Only bind calls this, after every view has been found, so every field is non-null.
     */
    private ActivityAbHandicapAnalysisBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backIconId, @NonNull View divideId,
            @NonNull UnderlineTextView featureAbTab1Id, @NonNull UnderlineTextView featureAbTab2Id,
            @NonNull ViewSwitcher featureAbViewSwitcherId, @NonNull View spaceId,
            @NonNull View titleDivideId, @NonNull LinearLayout titleLayoutId) {
        this.rootView = rootView;
        this.backIconId = backIconId;
        this.divideId = divideId;
        this.featureAbTab1Id = featureAbTab1Id;
        this.featureAbTab2Id = featureAbTab2Id;
        this.featureAbViewSwitcherId = featureAbViewSwitcherId;
        this.spaceId = spaceId;
        this.titleDivideId = titleDivideId;
        this.titleLayoutId = titleLayoutId;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAbHandicapAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAbHandicapAnalysisBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false means parent only supplies layout params, and
        // inflate returns the layout's own root rather than the parent. Adding the view by hand
        // keeps root pointing at the new view. With attachToParent true, a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_ab_handicap_analysis, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAbHandicapAnalysisBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its resource name.
        int id;
        // findChildViewById searches only the children of rootView and returns null when rootView
        // is not a ViewGroup; in that case the first ID, the back icon, is reported. Each
        // assignment to a typed variable throws ClassCastException if the found view has another
        // class.
        missingId: {
            id = dz.astock.huiyangzhg.R.id.back_icon_id;
            ImageView backIconId = ViewBindings.findChildViewById(rootView, id);
            if (backIconId == null) {
                break missingId;
            }

            id = R.id.divide_id;
            View divideId = ViewBindings.findChildViewById(rootView, id);
            if (divideId == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.feature_ab_tab1_id;
            UnderlineTextView featureAbTab1Id = ViewBindings.findChildViewById(rootView, id);
            if (featureAbTab1Id == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.feature_ab_tab2_id;
            UnderlineTextView featureAbTab2Id = ViewBindings.findChildViewById(rootView, id);
            if (featureAbTab2Id == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.feature_ab_view_switcher_id;
            ViewSwitcher featureAbViewSwitcherId = ViewBindings.findChildViewById(rootView, id);
            if (featureAbViewSwitcherId == null) {
                break missingId;
            }

            id = R.id.space_id;
            View spaceId = ViewBindings.findChildViewById(rootView, id);
            if (spaceId == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.title_divide_id;
            View titleDivideId = ViewBindings.findChildViewById(rootView, id);
            if (titleDivideId == null) {
                break missingId;
            }

            id = R.id.title_layout_id;
            LinearLayout titleLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (titleLayoutId == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root throws
            // ClassCastException here, after all the lookups have passed.
            return new ActivityAbHandicapAnalysisBinding((ConstraintLayout) rootView, backIconId,
                    divideId, featureAbTab1Id, featureAbTab2Id, featureAbViewSwitcherId, spaceId,
                    titleDivideId, titleLayoutId);
        }
        // id still holds the lookup that failed. For example, a layout missing only the tab2 view
        // reports feature_ab_tab2_id, and the views after it are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
