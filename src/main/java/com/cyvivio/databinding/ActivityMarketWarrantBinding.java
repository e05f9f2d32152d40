/*
 * Binds the views of the activity_market_warrant layout to typed final fields along an
 * inflate-then-bind path. The inflate methods create the tree and pass its root to bind. bind
 * looks up all twelve child ids in turn and then either builds the binding or throws, naming the
 * first id it could not find.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.UnderlineTextView;

public final class ActivityMarketWarrantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkTrendId;

  /**
   * Four of the fields are UnderlineTextView, an app-specific view. bind assigns the lookup result
   * straight to this type, so the matching elements in the layout must use that class or binding
   * fails with ClassCastException.
   */
  @NonNull
  public final UnderlineTextView filtrateId;

  @NonNull
  public final TextView nameId;

  @NonNull
  public final UnderlineTextView overdueId;

  @NonNull
  public final TextView priceId;

  @NonNull
  public final UnderlineTextView publisherId;

  @NonNull
  public final TextView stockChangeId;

  @NonNull
  public final TextView stockChangePctId;

  @NonNull
  public final UnderlineTextView typeId;

  @NonNull
  public final FrameLayout warrantLayoutId;

  @NonNull
  public final FrameLayout warrantSearchLayoutId;

  @NonNull
  public final RelativeLayout warrantTopLayoutId;

  /**
   * Reached only from bind, after every lookup has succeeded. Parameter order must match bind's
   * argument list, since several neighbouring parameters share a type and a swap would still
   * compile.
   */
  private ActivityMarketWarrantBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checkTrendId, @NonNull UnderlineTextView filtrateId,
      @NonNull TextView nameId, @NonNull UnderlineTextView overdueId, @NonNull TextView priceId,
      @NonNull UnderlineTextView publisherId, @NonNull TextView stockChangeId,
      @NonNull TextView stockChangePctId, @NonNull UnderlineTextView typeId,
      @NonNull FrameLayout warrantLayoutId, @NonNull FrameLayout warrantSearchLayoutId,
      @NonNull RelativeLayout warrantTopLayoutId) {
    this.rootView = rootView;
    this.checkTrendId = checkTrendId;
    this.filtrateId = filtrateId;
    this.nameId = nameId;
    this.overdueId = overdueId;
    this.priceId = priceId;
    this.publisherId = publisherId;
    this.stockChangeId = stockChangeId;
    this.stockChangePctId = stockChangePctId;
    this.typeId = typeId;
    this.warrantLayoutId = warrantLayoutId;
    this.warrantSearchLayoutId = warrantSearchLayoutId;
    this.warrantTopLayoutId = warrantTopLayoutId;
  }

  /**
   * Returns the LinearLayout root as its own type, narrower than the View the interface declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketWarrantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The inflater is told never to attach, so
   * root stays the inflated layout root, which bind then casts to LinearLayout.
   */
  @NonNull
  public static ActivityMarketWarrantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_market_warrant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketWarrantBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id set to the failing resource. E.g. a
    // layout that lacks overdue_id stops at that step after check_trend_id, filtrate_id and
    // name_id were found, and the remaining eight ids are not checked.
    missingId: {
      id = R.id.check_trend_id;
      TextView checkTrendId = ViewBindings.findChildViewById(rootView, id);
      if (checkTrendId == null) {
        break missingId;
      }

      id = R.id.filtrate_id;
      UnderlineTextView filtrateId = ViewBindings.findChildViewById(rootView, id);
      if (filtrateId == null) {
        break missingId;
      }

      id = R.id.name_id;
      TextView nameId = ViewBindings.findChildViewById(rootView, id);
      if (nameId == null) {
        break missingId;
      }

      id = R.id.overdue_id;
      UnderlineTextView overdueId = ViewBindings.findChildViewById(rootView, id);
      if (overdueId == null) {
        break missingId;
      }

      id = R.id.price_id;
      TextView priceId = ViewBindings.findChildViewById(rootView, id);
      if (priceId == null) {
        break missingId;
      }

      id = R.id.publisher_id;
      UnderlineTextView publisherId = ViewBindings.findChildViewById(rootView, id);
      if (publisherId == null) {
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

      id = R.id.type_id;
      UnderlineTextView typeId = ViewBindings.findChildViewById(rootView, id);
      if (typeId == null) {
        break missingId;
      }

      id = R.id.warrant_layout_id;
      FrameLayout warrantLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (warrantLayoutId == null) {
        break missingId;
      }

      id = R.id.warrant_search_layout_id;
      FrameLayout warrantSearchLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (warrantSearchLayoutId == null) {
        break missingId;
      }

      id = R.id.warrant_top_layout_id;
      RelativeLayout warrantTopLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (warrantTopLayoutId == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root element is not a LinearLayout.
      return new ActivityMarketWarrantBinding((LinearLayout) rootView, checkTrendId, filtrateId,
          nameId, overdueId, priceId, publisherId, stockChangeId, stockChangePctId, typeId,
          warrantLayoutId, warrantSearchLayoutId, warrantTopLayoutId);
    }
    // Only reached through a break, since the block itself ends in a return; the message carries
    // the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
