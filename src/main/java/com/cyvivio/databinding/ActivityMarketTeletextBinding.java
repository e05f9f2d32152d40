/*
 * Holds typed references to the views of activity_market_teletext, whose root is the custom scroll
 * container NewNestedScrollView holding price and change texts, several icon ImageViews and two
 * FrameLayout slots. The inflate overloads create the layout and delegate to bind. bind looks up
 * the ten children by id in order and either returns the binding or throws, naming the first one
 * it could not find. getRoot hands back the root typed as NewNestedScrollView, so callers need no
 * cast.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.main.market.widget.NewNestedScrollView;

/**
 * Immutable after construction; instances come only from bind, reached directly or through
 * inflate.
 */
public final class ActivityMarketTeletextBinding implements ViewBinding {
  /**
   * Typed as the custom scroll view, and getRoot returns it with that type.
   */
  @NonNull
  private final NewNestedScrollView rootView;

  /**
   * One of the two FrameLayout fields; all the other children bound here are ImageViews or
   * TextViews.
   */
  @NonNull
  public final FrameLayout basicQuotationLayoutId;

  @NonNull
  public final FrameLayout businessBrokerLayoutId;

  @NonNull
  public final ImageView hshkId;

  @NonNull
  public final ImageView optionalId;

  @NonNull
  public final ImageView optionalListTopWarningId;

  @NonNull
  public final TextView priceId;

  @NonNull
  public final ImageView putOptionId;

  @NonNull
  public final TextView stockChangeId;

  @NonNull
  public final TextView stockChangePctId;

  @NonNull
  public final ImageView warrantId;

  /**
   * Called only from bind, and only with views that were all found, so it stores them without
   * checks.
   */
  private ActivityMarketTeletextBinding(@NonNull NewNestedScrollView rootView,
      @NonNull FrameLayout basicQuotationLayoutId, @NonNull FrameLayout businessBrokerLayoutId,
      @NonNull ImageView hshkId, @NonNull ImageView optionalId,
      @NonNull ImageView optionalListTopWarningId, @NonNull TextView priceId,
      @NonNull ImageView putOptionId, @NonNull TextView stockChangeId,
      @NonNull TextView stockChangePctId, @NonNull ImageView warrantId) {
    this.rootView = rootView;
    this.basicQuotationLayoutId = basicQuotationLayoutId;
    this.businessBrokerLayoutId = businessBrokerLayoutId;
    this.hshkId = hshkId;
    this.optionalId = optionalId;
    this.optionalListTopWarningId = optionalListTopWarningId;
    this.priceId = priceId;
    this.putOptionId = putOptionId;
    this.stockChangeId = stockChangeId;
    this.stockChangePctId = stockChangePctId;
    this.warrantId = warrantId;
  }

  @Override
  @NonNull
  public NewNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketTeletextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes yield no LayoutParams until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketTeletextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching LayoutParams; attaching is
    // left to the branch below.
    View root = inflater.inflate(R.layout.activity_market_teletext, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketTeletextBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Labeled block: a failed lookup breaks out with id left on the failing id. For example, if
    // price_id is missing, the first five lookups succeed, id holds R.id.price_id, and the message
    // names that entry.
    missingId: {
      id = R.id.basic_quotation_layout_id;
      FrameLayout basicQuotationLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (basicQuotationLayoutId == null) {
        break missingId;
      }

      id = R.id.business_broker_layout_id;
      FrameLayout businessBrokerLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (businessBrokerLayoutId == null) {
        break missingId;
      }

      id = R.id.hshk_id;
      ImageView hshkId = ViewBindings.findChildViewById(rootView, id);
      if (hshkId == null) {
        break missingId;
      }

      id = R.id.optional_id;
      ImageView optionalId = ViewBindings.findChildViewById(rootView, id);
      if (optionalId == null) {
        break missingId;
      }

      id = R.id.optional_list_top_warning_id;
      ImageView optionalListTopWarningId = ViewBindings.findChildViewById(rootView, id);
      if (optionalListTopWarningId == null) {
        break missingId;
      }

      id = R.id.price_id;
      TextView priceId = ViewBindings.findChildViewById(rootView, id);
      if (priceId == null) {
        break missingId;
      }

      id = R.id.put_option_id;
      ImageView putOptionId = ViewBindings.findChildViewById(rootView, id);
      if (putOptionId == null) {
        break missingId;
      }

      id = R.id.stock_change_id;
      TextView stockChangeId = ViewBindings.findChildViewById(rootView, id);
      if (stockChangeId == null) {
        break missingId;
      }

      id = R.id.stock_change_pct_id;
      TextView stockChangePctId = ViewBindings.findChildViewById(rootView, id);
      if (stockChangePctId == null) {
        break missingId;
      }

      id = R.id.warrant_id;
      ImageView warrantId = ViewBindings.findChildViewById(rootView, id);
      if (warrantId == null) {
        break missingId;
      }

      // The cast runs only after all ten child lookups have passed, and it throws
      // ClassCastException unless the root is a NewNestedScrollView.
      return new ActivityMarketTeletextBinding((NewNestedScrollView) rootView,
          basicQuotationLayoutId, businessBrokerLayoutId, hshkId, optionalId,
          optionalListTopWarningId, priceId, putOptionId, stockChangeId, stockChangePctId,
          warrantId);
    }
    // Reached only through a break, so id names the first view not found; the resource name makes
    // the error readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
