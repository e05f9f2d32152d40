/*
 * Holds typed references to the views of the fragment_td_user layout, whose root is a
 * ConstraintLayout. The inflate overloads create the layout and pass its root to bind. bind looks
 * up each of the twenty child views by id in a fixed order and hands them, with the root, to the
 * private constructor. A missing view ends the lookups at once and produces a NullPointerException
 * carrying that view's resource name, so any binding that is returned has every field set. Unlike
 * the selection binding, the root is not exposed as a separate public field and is cast only after
 * all lookups succeed.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.RoundCornerImageView;

/**
 * All fields are final and the constructor is private, so each instance is fixed at creation and
 * obtained only through bind or inflate.
 */
public final class FragmentTdUserBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; no public field duplicates it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCustomerServiceArrow;

  @NonNull
  public final ImageView ivFeedbackArrow;

  @NonNull
  public final ImageView ivTdLevelBack;

  @NonNull
  public final ImageView ivTdUserDiagnostic;

  @NonNull
  public final RoundCornerImageView ivTdUserIcon;

  @NonNull
  public final ImageView ivTdUserTop;

  @NonNull
  public final ConstraintLayout layoutCustomerService;

  @NonNull
  public final ConstraintLayout layoutFeedback;

  @NonNull
  public final ConstraintLayout layoutMessage;

  @NonNull
  public final ConstraintLayout layoutSetting;

  /**
   * A plain View field, unlike spaceLayoutId, which bind requires to be a FrameLayout.
   */
  @NonNull
  public final View spaceId;

  @NonNull
  public final FrameLayout spaceLayoutId;

  @NonNull
  public final TextView tvCustomerServiceInfo;

  @NonNull
  public final TextView tvMessageHint;

  @NonNull
  public final TextView tvMessageTitle;

  @NonNull
  public final TextView tvTdUserAccount;

  @NonNull
  public final TextView tvTdUserLevel;

  @NonNull
  public final TextView tvTdUserLevelExpired;

  @NonNull
  public final TextView tvTdUserName;

  @NonNull
  public final TextView tvTdUserTitle;

  private FragmentTdUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCustomerServiceArrow, @NonNull ImageView ivFeedbackArrow,
      @NonNull ImageView ivTdLevelBack, @NonNull ImageView ivTdUserDiagnostic,
      @NonNull RoundCornerImageView ivTdUserIcon, @NonNull ImageView ivTdUserTop,
      @NonNull ConstraintLayout layoutCustomerService, @NonNull ConstraintLayout layoutFeedback,
      @NonNull ConstraintLayout layoutMessage, @NonNull ConstraintLayout layoutSetting,
      @NonNull View spaceId, @NonNull FrameLayout spaceLayoutId,
      @NonNull TextView tvCustomerServiceInfo, @NonNull TextView tvMessageHint,
      @NonNull TextView tvMessageTitle, @NonNull TextView tvTdUserAccount,
      @NonNull TextView tvTdUserLevel, @NonNull TextView tvTdUserLevelExpired,
      @NonNull TextView tvTdUserName, @NonNull TextView tvTdUserTitle) {
    this.rootView = rootView;
    this.ivCustomerServiceArrow = ivCustomerServiceArrow;
    this.ivFeedbackArrow = ivFeedbackArrow;
    this.ivTdLevelBack = ivTdLevelBack;
    this.ivTdUserDiagnostic = ivTdUserDiagnostic;
    this.ivTdUserIcon = ivTdUserIcon;
    this.ivTdUserTop = ivTdUserTop;
    this.layoutCustomerService = layoutCustomerService;
    this.layoutFeedback = layoutFeedback;
    this.layoutMessage = layoutMessage;
    this.layoutSetting = layoutSetting;
    this.spaceId = spaceId;
    this.spaceLayoutId = spaceLayoutId;
    this.tvCustomerServiceInfo = tvCustomerServiceInfo;
    this.tvMessageHint = tvMessageHint;
    this.tvMessageTitle = tvMessageTitle;
    this.tvTdUserAccount = tvTdUserAccount;
    this.tvTdUserLevel = tvTdUserLevel;
    this.tvTdUserLevelExpired = tvTdUserLevelExpired;
    this.tvTdUserName = tvTdUserName;
    this.tvTdUserTitle = tvTdUserTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that was passed to bind, which is the layout root inflate created, never a
    // parent it was added to.
    return rootView;
  }

  @NonNull
  public static FragmentTdUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the view stays detached and its own layout_
    // attributes are not resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTdUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching, if wanted, is done separately so bind still
    // receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_td_user, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTdUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The first lookup to return null decides the reported id; for example, if iv_feedback_arrow
      // and tv_td_user_title are both absent, only iv_feedback_arrow is named.
      id = R.id.iv_customer_service_arrow;
      ImageView ivCustomerServiceArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomerServiceArrow == null) {
        break missingId;
      }

      id = R.id.iv_feedback_arrow;
      ImageView ivFeedbackArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackArrow == null) {
        break missingId;
      }

      id = R.id.iv_td_level_back;
      ImageView ivTdLevelBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTdLevelBack == null) {
        break missingId;
      }

      id = R.id.iv_td_user_diagnostic;
      ImageView ivTdUserDiagnostic = ViewBindings.findChildViewById(rootView, id);
      if (ivTdUserDiagnostic == null) {
        break missingId;
      }

      id = R.id.iv_td_user_icon;
      // The generic lookup takes its result type from this declaration, so no explicit cast
      // appears here; a view of another class under this id would fail at this assignment with a
      // ClassCastException.
      RoundCornerImageView ivTdUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTdUserIcon == null) {
        break missingId;
      }

      id = R.id.iv_td_user_top;
      ImageView ivTdUserTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTdUserTop == null) {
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

      id = R.id.layout_message;
      ConstraintLayout layoutMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessage == null) {
        break missingId;
      }

      id = R.id.layout_setting;
      ConstraintLayout layoutSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetting == null) {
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

      id = R.id.tv_td_user_account;
      TextView tvTdUserAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvTdUserAccount == null) {
        break missingId;
      }

      id = R.id.tv_td_user_level;
      TextView tvTdUserLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvTdUserLevel == null) {
        break missingId;
      }

      id = R.id.tv_td_user_level_expired;
      TextView tvTdUserLevelExpired = ViewBindings.findChildViewById(rootView, id);
      if (tvTdUserLevelExpired == null) {
        break missingId;
      }

      id = R.id.tv_td_user_name;
      TextView tvTdUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvTdUserName == null) {
        break missingId;
      }

      id = R.id.tv_td_user_title;
      TextView tvTdUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTdUserTitle == null) {
        break missingId;
      }

      // The root is cast only here, after every child was found, so a root that is not a
      // ConstraintLayout surfaces as a ClassCastException rather than as a missing-view error.
      return new FragmentTdUserBinding((ConstraintLayout) rootView, ivCustomerServiceArrow,
          ivFeedbackArrow, ivTdLevelBack, ivTdUserDiagnostic, ivTdUserIcon, ivTdUserTop,
          layoutCustomerService, layoutFeedback, layoutMessage, layoutSetting, spaceId,
          spaceLayoutId, tvCustomerServiceInfo, tvMessageHint, tvMessageTitle, tvTdUserAccount,
          tvTdUserLevel, tvTdUserLevelExpired, tvTdUserName, tvTdUserTitle);
    }
    // Reached only after a break, when id still holds the value of the failed lookup;
    // getResourceName turns it into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
