/*
 * Binds the broker tracking layout's ConstraintLayout root to eight child fields: a back icon, two
 * UnderlineTextView tabs, a ViewSwitcher, a title LinearLayout and three plain View fields.
 * Callers get an instance from inflate, which inflates the layout and passes its root to bind, or
 * they call bind directly. bind resolves the children in a fixed order and returns only if every
 * one is found; otherwise it throws, naming the first missing id. The back icon's id comes from a
 * separate R class while the rest use com.cyvivio.R, so both sets must match the inflated layout.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.UnderlineTextView;

public final class ActivityBrokerTrackingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIconId;

  /**
   * Typed as UnderlineTextView, so the view with this id in the layout must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final UnderlineTextView btBrokerTabId;

  @NonNull
  public final ViewSwitcher btRootViewSwitcherId;

  @NonNull
  public final UnderlineTextView btStockTabId;

  /**
   * Held as plain View, so any view type in the layout satisfies this lookup; the same holds for
   * spaceId and verDivideId.
   */
  @NonNull
  public final View horDivideId;

  @NonNull
  public final View spaceId;

  @NonNull
  public final LinearLayout titleLayoutId;

  @NonNull
  public final View verDivideId;

  private ActivityBrokerTrackingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backIconId, @NonNull UnderlineTextView btBrokerTabId,
      @NonNull ViewSwitcher btRootViewSwitcherId, @NonNull UnderlineTextView btStockTabId,
      @NonNull View horDivideId, @NonNull View spaceId, @NonNull LinearLayout titleLayoutId,
      @NonNull View verDivideId) {
    this.rootView = rootView;
    this.backIconId = backIconId;
    this.btBrokerTabId = btBrokerTabId;
    this.btRootViewSwitcherId = btRootViewSwitcherId;
    this.btStockTabId = btStockTabId;
    this.horDivideId = horDivideId;
    this.spaceId = spaceId;
    this.titleLayoutId = titleLayoutId;
    this.verDivideId = verDivideId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrokerTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrokerTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent while
    // keeping the layout root as bind's input; a null parent with attachToParent true throws from
    // addView.
    View root = inflater.inflate(R.layout.activity_broker_tracking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrokerTrackingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the other ids here, this one comes from the separate R class, and because it is
      // looked up first, a missing back icon is the one named even when other ids are also absent.
      id = dz.astock.huiyangzhg.R.id.back_icon_id;
      ImageView backIconId = ViewBindings.findChildViewById(rootView, id);
      if (backIconId == null) {
        break missingId;
      }

      id = R.id.bt_broker_tab_id;
      UnderlineTextView btBrokerTabId = ViewBindings.findChildViewById(rootView, id);
      if (btBrokerTabId == null) {
        break missingId;
      }

      id = R.id.bt_root_view_switcher_id;
      ViewSwitcher btRootViewSwitcherId = ViewBindings.findChildViewById(rootView, id);
      if (btRootViewSwitcherId == null) {
        break missingId;
      }

      id = R.id.bt_stock_tab_id;
      UnderlineTextView btStockTabId = ViewBindings.findChildViewById(rootView, id);
      if (btStockTabId == null) {
        break missingId;
      }

      id = R.id.hor_divide_id;
      View horDivideId = ViewBindings.findChildViewById(rootView, id);
      if (horDivideId == null) {
        break missingId;
      }

      id = R.id.space_id;
      View spaceId = ViewBindings.findChildViewById(rootView, id);
      if (spaceId == null) {
        break missingId;
      }

      id = R.id.title_layout_id;
      LinearLayout titleLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (titleLayoutId == null) {
        break missingId;
      }

      id = R.id.ver_divide_id;
      View verDivideId = ViewBindings.findChildViewById(rootView, id);
      if (verDivideId == null) {
        break missingId;
      }

      // The root is cast last, after all eight lookups, so a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new ActivityBrokerTrackingBinding((ConstraintLayout) rootView, backIconId,
          btBrokerTabId, btRootViewSwitcherId, btStockTabId, horDivideId, spaceId, titleLayoutId,
          verDivideId);
    }
    // id holds whichever id was assigned just before the failed lookup, for example
    // R.id.hor_divide_id when the first four views exist but that one does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
