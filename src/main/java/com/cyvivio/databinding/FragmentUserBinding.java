/*
 * Builds one object that holds the fragment_user layout's root FrameLayout and typed references to
 * each of its named child views, so callers can reach them without repeated lookups. Control runs
 * one way: either inflate overload creates the view tree and passes its root to bind, and bind is
 * also the entry point for a tree that already exists. bind finds each child by id in a fixed
 * order and calls the private constructor only after every lookup has returned a view, so a
 * finished instance never holds a null reference. If any view is absent, binding stops at the
 * first missing id and throws a NullPointerException whose message names that id.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.RoundCornerImageView;

/**
 * Instances are immutable holders: every field is final and assigned once in the constructor. If
 * the layout is inflated again, the caller needs a new binding, because this one keeps pointing at
 * the old views.
 */
public final class FragmentUserBinding implements ViewBinding {
    /**
     * Private and returned through getRoot. bind fills it by casting the bound view, so the
     * layout's top element must be a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View divideId;

    @NonNull
    public final ImageView ivCustomerServiceArrow;

    @NonNull
    public final ImageView ivCustomerServiceIcon;

    @NonNull
    public final ImageView ivFeedbackArrow;

    @NonNull
    public final ImageView ivFeedbackIcon;

    /**
     * Declared with the app's RoundCornerImageView type rather than ImageView. The view under
     * iv_icon must therefore be that class, or the cast in bind fails.
     */
    @NonNull
    public final RoundCornerImageView ivIcon;

    @NonNull
    public final ImageView ivInvestNoteArrow;

    @NonNull
    public final ImageView ivInvestNoteIcon;

    @NonNull
    public final ImageView ivMessageIcon;

    @NonNull
    public final ImageView ivSet;

    @NonNull
    public final FrameLayout ivSetLayout;

    @NonNull
    public final ImageView ivVideoSchoolArrow;

    @NonNull
    public final ImageView ivVideoSchoolIcon;

    @NonNull
    public final ImageView ivWarningIcon;

    @NonNull
    public final ConstraintLayout layoutCustomerService;

    @NonNull
    public final ConstraintLayout layoutFeedback;

    @NonNull
    public final ConstraintLayout layoutInvestNote;

    @NonNull
    public final ConstraintLayout layoutMessage;

    @NonNull
    public final ConstraintLayout layoutVideoSchool;

    @NonNull
    public final ConstraintLayout layoutWarning;

    @NonNull
    public final View line1;

    @NonNull
    public final View spaceId;

    @NonNull
    public final FrameLayout spaceLayoutId;

    @NonNull
    public final TextView tvAccount;

    @NonNull
    public final TextView tvCustomerServiceInfo;

    @NonNull
    public final TextView tvMessageHint;

    @NonNull
    public final TextView tvMessageTitle;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvPrivilegeInfo;

    /**
     * These three privilege marks, like tvWarnArrow, are ImageViews even though their names start
     * with tv. Callers set images on them, not text.
     */
    @NonNull
    public final ImageView tvPrivilegeMark1;

    @NonNull
    public final ImageView tvPrivilegeMark2;

    @NonNull
    public final ImageView tvPrivilegeMark3;

    @NonNull
    public final LinearLayout tvPrivilegeMarkLayoutId;

    @NonNull
    public final TextView tvPrivilegeTitle;

    @NonNull
    public final TextView tvUserTitle;

    @NonNull
    public final ImageView tvWarnArrow;

    @NonNull
    public final TextView tvWarnCount;

    @NonNull
    public final RelativeLayout userLayoutId;

    /**
     * Private, so bind is the only way to build an instance, and every argument has already been
     * checked non-null when it arrives here. It only stores references: it does no lookups and
     * keeps no other state.
     */
    private FragmentUserBinding(@NonNull FrameLayout rootView, @NonNull View divideId,
            @NonNull ImageView ivCustomerServiceArrow, @NonNull ImageView ivCustomerServiceIcon,
            @NonNull ImageView ivFeedbackArrow, @NonNull ImageView ivFeedbackIcon,
            @NonNull RoundCornerImageView ivIcon, @NonNull ImageView ivInvestNoteArrow,
            @NonNull ImageView ivInvestNoteIcon, @NonNull ImageView ivMessageIcon,
            @NonNull ImageView ivSet, @NonNull FrameLayout ivSetLayout,
            @NonNull ImageView ivVideoSchoolArrow, @NonNull ImageView ivVideoSchoolIcon,
            @NonNull ImageView ivWarningIcon, @NonNull ConstraintLayout layoutCustomerService,
            @NonNull ConstraintLayout layoutFeedback, @NonNull ConstraintLayout layoutInvestNote,
            @NonNull ConstraintLayout layoutMessage, @NonNull ConstraintLayout layoutVideoSchool,
            @NonNull ConstraintLayout layoutWarning, @NonNull View line1, @NonNull View spaceId,
            @NonNull FrameLayout spaceLayoutId, @NonNull TextView tvAccount,
            @NonNull TextView tvCustomerServiceInfo, @NonNull TextView tvMessageHint,
            @NonNull TextView tvMessageTitle, @NonNull TextView tvName,
            @NonNull TextView tvPrivilegeInfo, @NonNull ImageView tvPrivilegeMark1,
            @NonNull ImageView tvPrivilegeMark2, @NonNull ImageView tvPrivilegeMark3,
            @NonNull LinearLayout tvPrivilegeMarkLayoutId, @NonNull TextView tvPrivilegeTitle,
            @NonNull TextView tvUserTitle, @NonNull ImageView tvWarnArrow,
            @NonNull TextView tvWarnCount, @NonNull RelativeLayout userLayoutId) {
        this.rootView = rootView;
        this.divideId = divideId;
        this.ivCustomerServiceArrow = ivCustomerServiceArrow;
        this.ivCustomerServiceIcon = ivCustomerServiceIcon;
        this.ivFeedbackArrow = ivFeedbackArrow;
        this.ivFeedbackIcon = ivFeedbackIcon;
        this.ivIcon = ivIcon;
        this.ivInvestNoteArrow = ivInvestNoteArrow;
        this.ivInvestNoteIcon = ivInvestNoteIcon;
        this.ivMessageIcon = ivMessageIcon;
        this.ivSet = ivSet;
        this.ivSetLayout = ivSetLayout;
        this.ivVideoSchoolArrow = ivVideoSchoolArrow;
        this.ivVideoSchoolIcon = ivVideoSchoolIcon;
        this.ivWarningIcon = ivWarningIcon;
        this.layoutCustomerService = layoutCustomerService;
        this.layoutFeedback = layoutFeedback;
        this.layoutInvestNote = layoutInvestNote;
        this.layoutMessage = layoutMessage;
        this.layoutVideoSchool = layoutVideoSchool;
        this.layoutWarning = layoutWarning;
        this.line1 = line1;
        this.spaceId = spaceId;
        this.spaceLayoutId = spaceLayoutId;
        this.tvAccount = tvAccount;
        this.tvCustomerServiceInfo = tvCustomerServiceInfo;
        this.tvMessageHint = tvMessageHint;
        this.tvMessageTitle = tvMessageTitle;
        this.tvName = tvName;
        this.tvPrivilegeInfo = tvPrivilegeInfo;
        this.tvPrivilegeMark1 = tvPrivilegeMark1;
        this.tvPrivilegeMark2 = tvPrivilegeMark2;
        this.tvPrivilegeMark3 = tvPrivilegeMark3;
        this.tvPrivilegeMarkLayoutId = tvPrivilegeMarkLayoutId;
        this.tvPrivilegeTitle = tvPrivilegeTitle;
        this.tvUserTitle = tvUserTitle;
        this.tvWarnArrow = tvWarnArrow;
        this.tvWarnCount = tvWarnCount;
        this.userLayoutId = userLayoutId;
    }

    /**
     * Returns the same FrameLayout on every call. The override narrows the ViewBinding return
     * type, so callers get a FrameLayout without casting.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false). With no parent, LayoutInflater ignores the root
     * element's layout_ attributes, and the caller must attach getRoot() to a container itself.
     */
    @NonNull
    public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates fragment_user and optionally adds it to parent, then binds it. When parent is
     * non-null but attachToParent is false, parent is still used to build LayoutParams for the
     * root, yet the root is not added.
     */
    @NonNull
    public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always false: passing true would make LayoutInflater return the parent instead of the
        // inflated root that bind needs. Attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_user, parent, false);
        // If attachToParent is true and parent is null, addView throws NullPointerException. The
        // root is added before bind runs, so if bind then throws, the root stays inside parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view tree, including one inflated elsewhere. Each lookup searches beneath
     * rootView, so every required id must belong to a descendant; an id on rootView itself is not
     * found.
     */
    @NonNull
    public static FragmentUserBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so that a missing view can be named in the exception.
        int id;
        // Breaking out of this labeled block skips the return and falls through to the throw after
        // it. The return inside the block is the method's only normal exit.
        missingId: {
            id = R.id.divide_id;
            // The first missing view ends the search. For example, if both divide_id and tv_name
            // are absent, only divide_id is reported, and the views after it are never looked up.
            View divideId = ViewBindings.findChildViewById(rootView, id);
            if (divideId == null) {
                break missingId;
            }

            id = R.id.iv_customer_service_arrow;
            ImageView ivCustomerServiceArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivCustomerServiceArrow == null) {
                break missingId;
            }

            id = R.id.iv_customer_service_icon;
            ImageView ivCustomerServiceIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivCustomerServiceIcon == null) {
                break missingId;
            }

            id = R.id.iv_feedback_arrow;
            ImageView ivFeedbackArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivFeedbackArrow == null) {
                break missingId;
            }

            id = R.id.iv_feedback_icon;
            ImageView ivFeedbackIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivFeedbackIcon == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            // The lookup result is cast to RoundCornerImageView when it is assigned. A plain
            // ImageView under iv_icon throws ClassCastException here, not the missing-view
            // exception.
            RoundCornerImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.iv_invest_note_arrow;
            ImageView ivInvestNoteArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivInvestNoteArrow == null) {
                break missingId;
            }

            id = R.id.iv_invest_note_icon;
            ImageView ivInvestNoteIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivInvestNoteIcon == null) {
                break missingId;
            }

            id = R.id.iv_message_icon;
            ImageView ivMessageIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivMessageIcon == null) {
                break missingId;
            }

            id = R.id.iv_set;
            ImageView ivSet = ViewBindings.findChildViewById(rootView, id);
            if (ivSet == null) {
                break missingId;
            }

            id = R.id.iv_set_layout;
            FrameLayout ivSetLayout = ViewBindings.findChildViewById(rootView, id);
            if (ivSetLayout == null) {
                break missingId;
            }

            id = R.id.iv_video_school_arrow;
            ImageView ivVideoSchoolArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoSchoolArrow == null) {
                break missingId;
            }

            id = R.id.iv_video_school_icon;
            ImageView ivVideoSchoolIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoSchoolIcon == null) {
                break missingId;
            }

            id = R.id.iv_warning_icon;
            ImageView ivWarningIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivWarningIcon == null) {
                break missingId;
            }

            id = R.id.layout_customer_service;
            ConstraintLayout layoutCustomerService = ViewBindings.findChildViewById(rootView, id);
            if (layoutCustomerService == null) {
                break missingId;
            }

            id = R.id.layout_feedback;
            ConstraintLayout layoutFeedback = ViewBindings.findChildViewById(rootView, id);
            if (layoutFeedback == null) {
                break missingId;
            }

            id = R.id.layout_invest_note;
            ConstraintLayout layoutInvestNote = ViewBindings.findChildViewById(rootView, id);
            if (layoutInvestNote == null) {
                break missingId;
            }

            id = R.id.layout_message;
            ConstraintLayout layoutMessage = ViewBindings.findChildViewById(rootView, id);
            if (layoutMessage == null) {
                break missingId;
            }

            id = R.id.layout_video_school;
            ConstraintLayout layoutVideoSchool = ViewBindings.findChildViewById(rootView, id);
            if (layoutVideoSchool == null) {
                break missingId;
            }

            id = R.id.layout_warning;
            ConstraintLayout layoutWarning = ViewBindings.findChildViewById(rootView, id);
            if (layoutWarning == null) {
                break missingId;
            }

            id = R.id.line1;
            View line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.space_id;
            View spaceId = ViewBindings.findChildViewById(rootView, id);
            if (spaceId == null) {
                break missingId;
            }

            id = R.id.space_layout_id;
            FrameLayout spaceLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (spaceLayoutId == null) {
                break missingId;
            }

            id = R.id.tv_account;
            TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvAccount == null) {
                break missingId;
            }

            id = R.id.tv_customer_service_info;
            TextView tvCustomerServiceInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomerServiceInfo == null) {
                break missingId;
            }

            id = R.id.tv_message_hint;
            TextView tvMessageHint = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageHint == null) {
                break missingId;
            }

            id = R.id.tv_message_title;
            TextView tvMessageTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageTitle == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_privilege_info;
            TextView tvPrivilegeInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivilegeInfo == null) {
                break missingId;
            }

            id = R.id.tv_privilege_mark1;
            // The same rule applies to tv_privilege_mark1 through 3: a view that is not an
            // ImageView under these ids fails with ClassCastException at the assignment.
            ImageView tvPrivilegeMark1 = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivilegeMark1 == null) {
                break missingId;
            }

            id = R.id.tv_privilege_mark2;
            ImageView tvPrivilegeMark2 = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivilegeMark2 == null) {
                break missingId;
            }

            id = R.id.tv_privilege_mark3;
            ImageView tvPrivilegeMark3 = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivilegeMark3 == null) {
                break missingId;
            }

            id = R.id.tv_privilege_mark_layout_id;
            LinearLayout tvPrivilegeMarkLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivilegeMarkLayoutId == null) {
                break missingId;
            }

            id = R.id.tv_privilege_title;
            TextView tvPrivilegeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivilegeTitle == null) {
                break missingId;
            }

            id = R.id.tv_user_title;
            TextView tvUserTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvUserTitle == null) {
                break missingId;
            }

            id = R.id.tv_warn_arrow;
            ImageView tvWarnArrow = ViewBindings.findChildViewById(rootView, id);
            if (tvWarnArrow == null) {
                break missingId;
            }

            id = R.id.tv_warn_count;
            TextView tvWarnCount = ViewBindings.findChildViewById(rootView, id);
            if (tvWarnCount == null) {
                break missingId;
            }

            id = R.id.user_layout_id;
            RelativeLayout userLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (userLayoutId == null) {
                break missingId;
            }

            // Reached only when all lookups have returned non-null. The FrameLayout cast comes
            // last, so a root of another type is rejected with ClassCastException only after all
            // its children were found.
            return new FragmentUserBinding((FrameLayout) rootView, divideId, ivCustomerServiceArrow,
                    ivCustomerServiceIcon, ivFeedbackArrow, ivFeedbackIcon, ivIcon,
                    ivInvestNoteArrow, ivInvestNoteIcon, ivMessageIcon, ivSet, ivSetLayout,
                    ivVideoSchoolArrow, ivVideoSchoolIcon, ivWarningIcon, layoutCustomerService,
                    layoutFeedback, layoutInvestNote, layoutMessage, layoutVideoSchool,
                    layoutWarning, line1, spaceId, spaceLayoutId, tvAccount, tvCustomerServiceInfo,
                    tvMessageHint, tvMessageTitle, tvName, tvPrivilegeInfo, tvPrivilegeMark1,
                    tvPrivilegeMark2, tvPrivilegeMark3, tvPrivilegeMarkLayoutId, tvPrivilegeTitle,
                    tvUserTitle, tvWarnArrow, tvWarnCount, userLayoutId);
        }
        // id still holds the id whose lookup failed; for example, after the break at tv_name it
        // refers to tv_name. getResourceName turns it into package:type/entry form, or throws
        // Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception type is NullPointerException, so callers can tell this failure apart from
        // other null errors only by the message, which ends with the name of the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
