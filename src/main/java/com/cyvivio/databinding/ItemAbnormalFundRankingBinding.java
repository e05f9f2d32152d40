/*
 * Binds the item_abnormal_fund_ranking layout: a ConstraintLayout root holding three radio
 * buttons, a plain View, two FrameLayout containers, a text view and a LinearLayout. inflate
 * creates the view tree and hands it to bind. bind can also be used alone on an existing tree. It
 * finds each of the eight children by id and passes them to the private constructor, or throws a
 * NullPointerException naming the first id not found.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ItemAbnormalFundRankingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three RadioButtons are held as separate fields, and no RadioGroup is among the views bound
   * here, so this class links none of them to each other.
   */
  @NonNull
  public final RadioButton abnormalFundHkOptionSourceId;

  @NonNull
  public final RadioButton abnormalFundHsiStocksId;

  @NonNull
  public final FrameLayout abnormalFundListLayoutId;

  @NonNull
  public final RadioButton abnormalFundOptionalsId;

  @NonNull
  public final View abnormalFundRbGroupDivideId;

  @NonNull
  public final FrameLayout abnormalFundTypeContentId;

  @NonNull
  public final TextView abnormalFundTypeId;

  @NonNull
  public final LinearLayout abnormalFundTypeLayoutId;

  private ItemAbnormalFundRankingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton abnormalFundHkOptionSourceId,
      @NonNull RadioButton abnormalFundHsiStocksId,
      @NonNull FrameLayout abnormalFundListLayoutId,
      @NonNull RadioButton abnormalFundOptionalsId,
      @NonNull View abnormalFundRbGroupDivideId,
      @NonNull FrameLayout abnormalFundTypeContentId,
      @NonNull TextView abnormalFundTypeId,
      @NonNull LinearLayout abnormalFundTypeLayoutId) {
    this.rootView = rootView;
    this.abnormalFundHkOptionSourceId = abnormalFundHkOptionSourceId;
    this.abnormalFundHsiStocksId = abnormalFundHsiStocksId;
    this.abnormalFundListLayoutId = abnormalFundListLayoutId;
    this.abnormalFundOptionalsId = abnormalFundOptionalsId;
    this.abnormalFundRbGroupDivideId = abnormalFundRbGroupDivideId;
    this.abnormalFundTypeContentId = abnormalFundTypeContentId;
    this.abnormalFundTypeId = abnormalFundTypeId;
    this.abnormalFundTypeLayoutId = abnormalFundTypeLayoutId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAbnormalFundRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent container at this
    // point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbnormalFundRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand with addView so that the inflater always returns this layout's
    // root. If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_abnormal_fund_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAbnormalFundRankingBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it identifies the missing view for
    // the message below.
    int id;
    missingId: {
      id = R.id.abnormal_fund_hk_option_source_id;
      RadioButton abnormalFundHkOptionSourceId = ViewBindings.findChildViewById(rootView, id);
      if (abnormalFundHkOptionSourceId == null) {
        break missingId;
      }

      id = R.id.abnormal_fund_hsi_stocks_id;
      RadioButton abnormalFundHsiStocksId = ViewBindings.findChildViewById(rootView, id);
      if (abnormalFundHsiStocksId == null) {
        break missingId;
      }

      id = R.id.abnormal_fund_list_layout_id;
      FrameLayout abnormalFundListLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (abnormalFundListLayoutId == null) {
        break missingId;
      }

      id = R.id.abnormal_fund_optionals_id;
      RadioButton abnormalFundOptionalsId = ViewBindings.findChildViewById(rootView, id);
      if (abnormalFundOptionalsId == null) {
        break missingId;
      }

      id = R.id.abnormal_fund_rb_group_divide_id;
      View abnormalFundRbGroupDivideId = ViewBindings.findChildViewById(rootView, id);
      if (abnormalFundRbGroupDivideId == null) {
        break missingId;
      }

      id = R.id.abnormal_fund_type_content_id;
      FrameLayout abnormalFundTypeContentId = ViewBindings.findChildViewById(rootView, id);
      if (abnormalFundTypeContentId == null) {
        break missingId;
      }

      id = R.id.abnormal_fund_type_id;
      TextView abnormalFundTypeId = ViewBindings.findChildViewById(rootView, id);
      if (abnormalFundTypeId == null) {
        break missingId;
      }

      id = R.id.abnormal_fund_type_layout_id;
      LinearLayout abnormalFundTypeLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (abnormalFundTypeLayoutId == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the field order.
      // Swapping two arguments of the same type, such as the two FrameLayouts or two of the
      // RadioButtons, would still compile but would bind the wrong views.
      return new ItemAbnormalFundRankingBinding((ConstraintLayout) rootView,
          abnormalFundHkOptionSourceId, abnormalFundHsiStocksId, abnormalFundListLayoutId,
          abnormalFundOptionalsId, abnormalFundRbGroupDivideId, abnormalFundTypeContentId,
          abnormalFundTypeId, abnormalFundTypeLayoutId);
    }
    // For example, if abnormal_fund_type_id is absent, the six earlier lookups succeed and the
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
