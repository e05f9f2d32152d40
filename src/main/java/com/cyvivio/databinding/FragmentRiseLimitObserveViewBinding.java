/*
 * Binds the fragment_rise_limit_observe_view layout: inflate creates the tree, bind finds eight
 * views by id, and the private constructor keeps them with the LinearLayout root. Lookups stop at
 * the first missing id and throw a NullPointerException naming it, so each field of a built holder
 * is non-null. The even bar is typed as the app's EvenTextView and the chart as the charting
 * library's BarChart. For each view, bind checks the type through the assignment cast as well as
 * checking for null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.main.market.widget.EvenTextView;
import com.github.mikephil.charting.charts.BarChart;

/**
 * Holds the views of fragment_rise_limit_observe_view. Limit-up observation: up and down counts
 * with the proportional up/even/down bar, and the distribution bar chart.
 */
public final class FragmentRiseLimitObserveViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvHyRloUp;

    @NonNull
    public final TextView tvHyRloDown;

    @NonNull
    public final LinearLayout llHyRloUpDown;

    @NonNull
    public final TextView hyRloUpBar;

    /**
     * Declared as EvenTextView while the up and down bars are plain TextViews, so the layout must
     * use that class under hy_rlo_even_bar or bind fails with ClassCastException.
     */
    @NonNull
    public final EvenTextView hyRloEvenBar;

    @NonNull
    public final TextView hyRloDownBar;

    @NonNull
    public final BarChart barChartDistribution;

    /**
     * Looked up like every other field; bind sets no visibility on it or on the chart, so showing
     * the empty state is left to the caller.
     */
    @NonNull
    public final ConstraintLayout clChartEmpty;

    /**
     * Private; called only from bind after all eight lookups have succeeded.
     */
    private FragmentRiseLimitObserveViewBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvHyRloUp, @NonNull TextView tvHyRloDown,
            @NonNull LinearLayout llHyRloUpDown, @NonNull TextView hyRloUpBar,
            @NonNull EvenTextView hyRloEvenBar, @NonNull TextView hyRloDownBar,
            @NonNull BarChart barChartDistribution, @NonNull ConstraintLayout clChartEmpty) {
        this.rootView = rootView;
        this.tvHyRloUp = tvHyRloUp;
        this.tvHyRloDown = tvHyRloDown;
        this.llHyRloUpDown = llHyRloUpDown;
        this.hyRloUpBar = hyRloUpBar;
        this.hyRloEvenBar = hyRloEvenBar;
        this.hyRloDownBar = hyRloDownBar;
        this.barChartDistribution = barChartDistribution;
        this.clChartEmpty = clChartEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRiseLimitObserveViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so no layout params are generated for the root from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRiseLimitObserveViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the layout root; attaching is done by hand.
        View root = inflater.inflate(R.layout.fragment_rise_limit_observe_view, parent, false);
        // A true flag requires a non-null parent, since addView is called on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRiseLimitObserveViewBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its resource name.
        int id;
        // When a lookup returns null, break leaves the block with id holding that lookup's id,
        // which the lines after it turn into the message.
        missingId: {
            id = R.id.tv_hy_rlo_up;
            TextView tvHyRloUp = ViewBindings.findChildViewById(rootView, id);
            if (tvHyRloUp == null) {
                break missingId;
            }

            id = R.id.tv_hy_rlo_down;
            TextView tvHyRloDown = ViewBindings.findChildViewById(rootView, id);
            if (tvHyRloDown == null) {
                break missingId;
            }

            id = R.id.ll_hy_rlo_up_down;
            LinearLayout llHyRloUpDown = ViewBindings.findChildViewById(rootView, id);
            if (llHyRloUpDown == null) {
                break missingId;
            }

            id = R.id.hy_rlo_up_bar;
            TextView hyRloUpBar = ViewBindings.findChildViewById(rootView, id);
            if (hyRloUpBar == null) {
                break missingId;
            }

            id = R.id.hy_rlo_even_bar;
            EvenTextView hyRloEvenBar = ViewBindings.findChildViewById(rootView, id);
            if (hyRloEvenBar == null) {
                break missingId;
            }

            id = R.id.hy_rlo_down_bar;
            TextView hyRloDownBar = ViewBindings.findChildViewById(rootView, id);
            if (hyRloDownBar == null) {
                break missingId;
            }

            id = R.id.bar_chart_distribution;
            // BarChart comes from the charting library; a view under bar_chart_distribution of any
            // other class fails the cast on this assignment.
            BarChart barChartDistribution = ViewBindings.findChildViewById(rootView, id);
            if (barChartDistribution == null) {
                break missingId;
            }

            id = R.id.cl_chart_empty;
            ConstraintLayout clChartEmpty = ViewBindings.findChildViewById(rootView, id);
            if (clChartEmpty == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new FragmentRiseLimitObserveViewBinding((LinearLayout) rootView, tvHyRloUp,
                    tvHyRloDown, llHyRloUpDown, hyRloUpBar, hyRloEvenBar, hyRloDownBar,
                    barChartDistribution, clChartEmpty);
        }
        // Example: if cl_chart_empty is the only missing view, all seven earlier lookups pass and
        // the message ends with id/cl_chart_empty.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
