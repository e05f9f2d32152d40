/*
 * Binds the item_hy_record_review layout to eight typed final fields: a divider, a more icon, an
 * inner ConstraintLayout and five text views. The inflate overloads create the tree and pass its
 * root to bind. bind searches for each required child in order, breaking out at the first absent
 * one to throw a NullPointerException with that id's resource name. When all eight exist, it
 * builds the binding around the root, which must itself be a ConstraintLayout.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ItemHyRecordReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so whatever widget carries this id is accepted without a class check.
   */
  @NonNull
  public final View hyRrDivider;

  @NonNull
  public final ImageView ivHyRrMore;

  /**
   * An inner ConstraintLayout distinct from rootView. The lookup in bind searches below the root
   * for this id.
   */
  @NonNull
  public final ConstraintLayout llHyRrLayout;

  @NonNull
  public final TextView tvHyRrChangePct;

  @NonNull
  public final TextView tvHyRrCode;

  @NonNull
  public final TextView tvHyRrName;

  @NonNull
  public final TextView tvHyRrRecommendReason;

  @NonNull
  public final TextView tvHyRrRecommendTime;

  private ItemHyRecordReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View hyRrDivider, @NonNull ImageView ivHyRrMore,
      @NonNull ConstraintLayout llHyRrLayout, @NonNull TextView tvHyRrChangePct,
      @NonNull TextView tvHyRrCode, @NonNull TextView tvHyRrName,
      @NonNull TextView tvHyRrRecommendReason, @NonNull TextView tvHyRrRecommendTime) {
    this.rootView = rootView;
    this.hyRrDivider = hyRrDivider;
    this.ivHyRrMore = ivHyRrMore;
    this.llHyRrLayout = llHyRrLayout;
    this.tvHyRrChangePct = tvHyRrChangePct;
    this.tvHyRrCode = tvHyRrCode;
    this.tvHyRrName = tvHyRrName;
    this.tvHyRrRecommendReason = tvHyRrRecommendReason;
    this.tvHyRrRecommendTime = tvHyRrRecommendTime;
  }

  /**
   * Returns the outer ConstraintLayout given to the constructor, not the inner llHyRrLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHyRecordReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates without a parent and leaves the result unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHyRecordReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams during inflation. Attachment is done separately below
    // and only on request, so passing attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_hy_record_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHyRecordReviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The sequence here fixes which id is reported when several views are missing. For example,
    // with both iv_hy_rr_more and tv_hy_rr_name absent, the break happens right after id becomes
    // R.id.iv_hy_rr_more, and that is the only name in the message.
    missingId: {
      id = R.id.hy_rr_divider;
      View hyRrDivider = ViewBindings.findChildViewById(rootView, id);
      if (hyRrDivider == null) {
        break missingId;
      }

      id = R.id.iv_hy_rr_more;
      ImageView ivHyRrMore = ViewBindings.findChildViewById(rootView, id);
      if (ivHyRrMore == null) {
        break missingId;
      }

      id = R.id.ll_hy_rr_layout;
      // The lookup result is cast to ConstraintLayout at this assignment, so another view class
      // under this id raises ClassCastException instead of the missing-view exception.
      ConstraintLayout llHyRrLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHyRrLayout == null) {
        break missingId;
      }

      id = R.id.tv_hy_rr_change_pct;
      TextView tvHyRrChangePct = ViewBindings.findChildViewById(rootView, id);
      if (tvHyRrChangePct == null) {
        break missingId;
      }

      id = R.id.tv_hy_rr_code;
      TextView tvHyRrCode = ViewBindings.findChildViewById(rootView, id);
      if (tvHyRrCode == null) {
        break missingId;
      }

      id = R.id.tv_hy_rr_name;
      TextView tvHyRrName = ViewBindings.findChildViewById(rootView, id);
      if (tvHyRrName == null) {
        break missingId;
      }

      id = R.id.tv_hy_rr_recommend_reason;
      TextView tvHyRrRecommendReason = ViewBindings.findChildViewById(rootView, id);
      if (tvHyRrRecommendReason == null) {
        break missingId;
      }

      id = R.id.tv_hy_rr_recommend_time;
      TextView tvHyRrRecommendTime = ViewBindings.findChildViewById(rootView, id);
      if (tvHyRrRecommendTime == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned views. The root cast fails unless the
      // layout's top element is a ConstraintLayout.
      return new ItemHyRecordReviewBinding((ConstraintLayout) rootView, hyRrDivider, ivHyRrMore,
          llHyRrLayout, tvHyRrChangePct, tvHyRrCode, tvHyRrName, tvHyRrRecommendReason,
          tvHyRrRecommendTime);
    }
    // Turns the failing id into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
