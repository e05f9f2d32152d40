/*
 * Binds the title-bar layout item_app_title_blue to typed fields. inflate builds the view tree and
 * hands its root to bind. bind looks up the four child views by id and either returns a binding
 * holding all of them or throws with the resource name of the view it could not find. A binding is
 * made only through these static methods, so each field holds a non-null view once the object
 * exists.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

/**
 * Holds the views of item_app_title_blue. Title bar: back button, centred title, an optional
 * right-hand text button and the divider below (the ids BaseActivity looks up).
 */
public final class ItemAppTitleBlueBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Back arrow, looked up under btn_back.
     */
    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView tvCenterTitle;

    /**
     * Right-hand text button; bind requires it just like the other three views.
     */
    @NonNull
    public final TextView btnRight;

    @NonNull
    public final View tvAppTitleDivider;

    private ItemAppTitleBlueBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
            @NonNull TextView tvCenterTitle, @NonNull TextView btnRight,
            @NonNull View tvAppTitleDivider) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.tvCenterTitle = tvCenterTitle;
        this.btnRight = btnRight;
        this.tvAppTitleDivider = tvAppTitleDivider;
    }

    /**
     * Returns the layout root as the LinearLayout it was cast to in bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAppTitleBlueBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null or addView throws. With a null parent, the
     * root's layout_* attributes get no layout params from a parent.
     */
    @NonNull
    public static ItemAppTitleBlueBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the layout root; attaching is done by hand.
        View root = inflater.inflate(R.layout.item_app_title_blue, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAppTitleBlueBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its resource name.
        int id;
        // Views are checked in field order and id always holds the last id tried, so the exception
        // names the first view not found.
        missingId: {
            // The first two ids are read from dz.astock.huiyangzhg.R and the last two from
            // com.cyvivio.R. Each must resolve to a view inside this layout.
            id = dz.astock.huiyangzhg.R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.tv_center_title;
            TextView tvCenterTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCenterTitle == null) {
                break missingId;
            }

            id = R.id.btn_right;
            TextView btnRight = ViewBindings.findChildViewById(rootView, id);
            if (btnRight == null) {
                break missingId;
            }

            id = R.id.tv_app_title_divider;
            View tvAppTitleDivider = ViewBindings.findChildViewById(rootView, id);
            if (tvAppTitleDivider == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ItemAppTitleBlueBinding((LinearLayout) rootView, btnBack, tvCenterTitle,
                    btnRight, tvAppTitleDivider);
        }
        // getResourceName returns package:type/entry, so a missing divider gives a name ending in
        // id/tv_app_title_divider.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
