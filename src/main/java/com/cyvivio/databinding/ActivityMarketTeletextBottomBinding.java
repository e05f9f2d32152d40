/*
 * Holds typed references to the views of activity_market_teletext_bottom, a LinearLayout with buy
 * and sell broker LinearLayouts paired with HorizontalScrollViews, a ProportionLayout and a
 * no-data TextView. inflate creates the layout and calls bind. bind finds the six children by id
 * in order and throws, naming the first missing one, or else builds the binding, whose getRoot
 * returns the root LinearLayout.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.main.market.widget.ProportionLayout;

/**
 * Final fields set once in the private constructor; instances come only from bind, directly or
 * through inflate.
 */
public final class ActivityMarketTeletextBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buyBrokerContainerId;

  /**
   * Looked up by its own id, like buyBrokerContainerId; bind does not check how the two views are
   * nested.
   */
  @NonNull
  public final HorizontalScrollView buyBrokerContainerParentId;

  @NonNull
  public final ProportionLayout proportionBroker;

  @NonNull
  public final LinearLayout sellBrokerContainerId;

  @NonNull
  public final HorizontalScrollView sellBrokerContainerParentId;

  @NonNull
  public final TextView statsNoDataId;

  /**
   * Called only from bind once all six views are found, so it stores them without checks.
   */
  private ActivityMarketTeletextBottomBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buyBrokerContainerId,
      @NonNull HorizontalScrollView buyBrokerContainerParentId,
      @NonNull ProportionLayout proportionBroker, @NonNull LinearLayout sellBrokerContainerId,
      @NonNull HorizontalScrollView sellBrokerContainerParentId,
      @NonNull TextView statsNoDataId) {
    this.rootView = rootView;
    this.buyBrokerContainerId = buyBrokerContainerId;
    this.buyBrokerContainerParentId = buyBrokerContainerParentId;
    this.proportionBroker = proportionBroker;
    this.sellBrokerContainerId = sellBrokerContainerId;
    this.sellBrokerContainerParentId = sellBrokerContainerParentId;
    this.statsNoDataId = statsNoDataId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketTeletextBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from its layout attributes until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketTeletextBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams here; attaching happens in the branch below.
    View root = inflater.inflate(R.layout.activity_market_teletext_bottom, parent, false);
    // attachToParent true requires a non-null parent, else addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketTeletextBottomBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Labeled block: a break leaves id on the failing lookup. For example, if
    // sell_broker_container_id is missing, three lookups pass and the message names that id.
    missingId: {
      id = R.id.buy_broker_container_id;
      LinearLayout buyBrokerContainerId = ViewBindings.findChildViewById(rootView, id);
      if (buyBrokerContainerId == null) {
        break missingId;
      }

      id = R.id.buy_broker_container_parent_id;
      HorizontalScrollView buyBrokerContainerParentId = ViewBindings.findChildViewById(rootView, id);
      if (buyBrokerContainerParentId == null) {
        break missingId;
      }

      id = R.id.proportion_broker;
      ProportionLayout proportionBroker = ViewBindings.findChildViewById(rootView, id);
      if (proportionBroker == null) {
        break missingId;
      }

      id = R.id.sell_broker_container_id;
      LinearLayout sellBrokerContainerId = ViewBindings.findChildViewById(rootView, id);
      if (sellBrokerContainerId == null) {
        break missingId;
      }

      id = R.id.sell_broker_container_parent_id;
      HorizontalScrollView sellBrokerContainerParentId = ViewBindings.findChildViewById(rootView, id);
      if (sellBrokerContainerParentId == null) {
        break missingId;
      }

      id = R.id.stats_no_data_id;
      TextView statsNoDataId = ViewBindings.findChildViewById(rootView, id);
      if (statsNoDataId == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless bind was given a LinearLayout.
      return new ActivityMarketTeletextBottomBinding((LinearLayout) rootView, buyBrokerContainerId,
          buyBrokerContainerParentId, proportionBroker, sellBrokerContainerId,
          sellBrokerContainerParentId, statsNoDataId);
    }
    // Reached only through a break, with id set to the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
