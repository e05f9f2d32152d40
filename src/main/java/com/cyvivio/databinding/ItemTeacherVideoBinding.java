/*
 * Binds the item_teacher_video layout, a ConstraintLayout root with a RoundCornerImageView and two
 * text views, to typed fields. Inflate creates the hierarchy and calls bind. bind treats the root
 * as clRoot, then requires tool_head_id, tool_time_id and tool_title_id in that order, throwing
 * NullPointerException that names the first one missing.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.RoundCornerImageView;

public final class ItemTeacherVideoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as the root returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final RoundCornerImageView toolHeadId;

    @NonNull
    public final TextView toolTimeId;

    @NonNull
    public final TextView toolTitleId;

    private ItemTeacherVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clRoot,
                                    @NonNull RoundCornerImageView toolHeadId, @NonNull TextView toolTimeId, @NonNull TextView toolTitleId) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.toolHeadId = toolHeadId;
        this.toolTimeId = toolTimeId;
        this.toolTitleId = toolTitleId;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTeacherVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTeacherVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Parent is used only to build the root's layout parameters; attachment happens below, so
        // the inflater returns the root itself.
        View root = inflater.inflate(R.layout.item_teacher_video, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTeacherVideoBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // The root is cast rather than looked up, so this step cannot break out of the block;
            // a root of another type throws ClassCastException here, before any child search.
            ConstraintLayout clRoot = (ConstraintLayout) rootView;

            // id is set before each search, so a break leaves it naming the absent view, for
            // example R.id.tool_time_id if only that one is missing.
            id = R.id.tool_head_id;
            RoundCornerImageView toolHeadId = ViewBindings.findChildViewById(rootView, id);
            if (toolHeadId == null) {
                break missingId;
            }

            id = R.id.tool_time_id;
            TextView toolTimeId = ViewBindings.findChildViewById(rootView, id);
            if (toolTimeId == null) {
                break missingId;
            }

            id = R.id.tool_title_id;
            TextView toolTitleId = ViewBindings.findChildViewById(rootView, id);
            if (toolTitleId == null) {
                break missingId;
            }

            return new ItemTeacherVideoBinding((ConstraintLayout) rootView, clRoot, toolHeadId, toolTimeId,
                    toolTitleId);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
