/*
 * Binds the item_hy_invest_chance layout to seven typed final fields: a divider, a LinearLayout,
 * an AutofitTextView and four TextViews. inflate creates the layout and delegates to bind. bind
 * looks up each child under the given root, stops at the first one missing, and throws a
 * NullPointerException naming its resource. When all are present, it wraps them, with the root
 * cast to ConstraintLayout, in a new immutable binding.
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

import me.grantland.widget.AutofitTextView;

public final class ItemHyInvestChanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any widget class carrying this id is accepted.
   */
  @NonNull
  public final View hyChanceDivider;

  @NonNull
  public final LinearLayout llHyIcInfo;

  /**
   * Declared with the AutofitTextView type. If the view with this id is a plain TextView instead,
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AutofitTextView tvHyIcChangePct;

  @NonNull
  public final TextView tvHyIcCode;

  @NonNull
  public final TextView tvHyIcIndustry;

  @NonNull
  public final TextView tvHyIcName;

  @NonNull
  public final TextView tvHyIcPrice;

  private ItemHyInvestChanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull View hyChanceDivider, @NonNull LinearLayout llHyIcInfo,
      @NonNull AutofitTextView tvHyIcChangePct, @NonNull TextView tvHyIcCode,
      @NonNull TextView tvHyIcIndustry, @NonNull TextView tvHyIcName,
      @NonNull TextView tvHyIcPrice) {
    this.rootView = rootView;
    this.hyChanceDivider = hyChanceDivider;
    this.llHyIcInfo = llHyIcInfo;
    this.tvHyIcChangePct = tvHyIcChangePct;
    this.tvHyIcCode = tvHyIcCode;
    this.tvHyIcIndustry = tvHyIcIndustry;
    this.tvHyIcName = tvHyIcName;
    this.tvHyIcPrice = tvHyIcPrice;
  }

  /**
   * Gives access to the root ConstraintLayout that every other field sits under.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHyInvestChanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller controls where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHyInvestChanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams during inflation. Adding the root to it
    // is a separate step taken just when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_hy_invest_chance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHyInvestChanceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order, and each failure jumps past the return with id set to the
    // failing resource. For example, if tv_hy_ic_code and tv_hy_ic_price both lack views, the
    // exception mentions only tv_hy_ic_code.
    missingId: {
      id = R.id.hy_chance_divider;
      View hyChanceDivider = ViewBindings.findChildViewById(rootView, id);
      if (hyChanceDivider == null) {
        break missingId;
      }

      id = R.id.ll_hy_ic_info;
      LinearLayout llHyIcInfo = ViewBindings.findChildViewById(rootView, id);
      if (llHyIcInfo == null) {
        break missingId;
      }

      id = R.id.tv_hy_ic_change_pct;
      // The generic lookup result is cast to AutofitTextView at this assignment, so a view of a
      // different class here raises ClassCastException rather than the missing-view exception.
      AutofitTextView tvHyIcChangePct = ViewBindings.findChildViewById(rootView, id);
      if (tvHyIcChangePct == null) {
        break missingId;
      }

      id = R.id.tv_hy_ic_code;
      TextView tvHyIcCode = ViewBindings.findChildViewById(rootView, id);
      if (tvHyIcCode == null) {
        break missingId;
      }

      id = R.id.tv_hy_ic_industry;
      TextView tvHyIcIndustry = ViewBindings.findChildViewById(rootView, id);
      if (tvHyIcIndustry == null) {
        break missingId;
      }

      id = R.id.tv_hy_ic_name;
      TextView tvHyIcName = ViewBindings.findChildViewById(rootView, id);
      if (tvHyIcName == null) {
        break missingId;
      }

      id = R.id.tv_hy_ic_price;
      TextView tvHyIcPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvHyIcPrice == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The root cast fails if the layout's top
      // element is not a ConstraintLayout.
      return new ItemHyInvestChanceBinding((ConstraintLayout) rootView, hyChanceDivider, llHyIcInfo,
          tvHyIcChangePct, tvHyIcCode, tvHyIcIndustry, tvHyIcName, tvHyIcPrice);
    }
    // Builds the message from the resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
