/*
 * Binds item_index_edit, which holds two RecyclerViews for a template's main-chart and sub-chart
 * indicators. inflate builds the view tree and passes its root to bind. bind finds both lists by
 * id and returns a binding, or throws a NullPointerException naming the first list it could not
 * find. Binding sets no adapter or layout manager on either list.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

/**
 * Holds the views of item_index_edit. The two indicator lists of a template: main-chart and sub-
 * chart indicators.
 */
public final class ItemIndexEditBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Main-chart indicator list, found under rv_main_chart_index.
     */
    @NonNull
    public final RecyclerView rvMainChartIndex;

    /**
     * Sub-chart indicator list, found under rv_sub_chart_index.
     */
    @NonNull
    public final RecyclerView rvSubChartIndex;

    private ItemIndexEditBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rvMainChartIndex, @NonNull RecyclerView rvSubChartIndex) {
        this.rootView = rootView;
        this.rvMainChartIndex = rvMainChartIndex;
        this.rvSubChartIndex = rvSubChartIndex;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): the root is left unattached and gets no layout
     * params from a parent.
     */
    @NonNull
    public static ItemIndexEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemIndexEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the layout root; attaching is done by hand.
        View root = inflater.inflate(R.layout.item_index_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemIndexEditBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its resource name.
        int id;
        // rv_main_chart_index is checked before rv_sub_chart_index, and the first one that is
        // absent ends the search.
        missingId: {
            id = R.id.rv_main_chart_index;
            RecyclerView rvMainChartIndex = ViewBindings.findChildViewById(rootView, id);
            if (rvMainChartIndex == null) {
                break missingId;
            }

            id = R.id.rv_sub_chart_index;
            RecyclerView rvSubChartIndex = ViewBindings.findChildViewById(rootView, id);
            if (rvSubChartIndex == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout.
            return new ItemIndexEditBinding((LinearLayout) rootView, rvMainChartIndex,
                    rvSubChartIndex);
        }
        // Builds the message from the resource name of the id that failed, e.g. a name ending in
        // id/rv_sub_chart_index.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
