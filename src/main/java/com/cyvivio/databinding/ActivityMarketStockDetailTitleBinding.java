/*
 * Holds typed references to the views of the activity_market_stock_detail_title layout: a
 * LinearLayout title bar with back, search, left and right icons, two CardView flags, a title, a
 * subtitle and a spacer view. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or pass an already inflated root to bind directly. bind
 * resolves each child by id in a fixed order and either builds the binding or throws, naming the
 * first id it could not find. getRoot then returns the root for the caller to attach or use as
 * content.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

/**
 * Every field is final and set once in the private constructor, so a binding always reflects the
 * view tree it was bound to; instances come only from bind, reached directly or through inflate.
 */
public final class ActivityMarketStockDetailTitleBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot and exposed again as titleLayoutId.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIconId;

  @NonNull
  public final FrameLayout backIconLayoutId;

  @NonNull
  public final CardView connectedFlagId;

  @NonNull
  public final ImageView leftIconLayoutId;

  @NonNull
  public final CardView marginFlagId;

  @NonNull
  public final ImageView rightIconLayoutId;

  @NonNull
  public final ImageView searchId;

  @NonNull
  public final FrameLayout searchLayoutId;

  @NonNull
  public final View spaceId;

  @NonNull
  public final TextView subTitleId;

  @NonNull
  public final LinearLayout titleContainerLayoutId;

  @NonNull
  public final TextView titleId;

  /**
   * Same object as the root, not a separate child: bind assigns it from the cast root rather than
   * from an id lookup.
   */
  @NonNull
  public final LinearLayout titleLayoutId;

  /**
   * Called only from bind after every lookup has succeeded, so it stores its arguments without
   * checking them.
   */
  private ActivityMarketStockDetailTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backIconId, @NonNull FrameLayout backIconLayoutId,
      @NonNull CardView connectedFlagId, @NonNull ImageView leftIconLayoutId,
      @NonNull CardView marginFlagId, @NonNull ImageView rightIconLayoutId,
      @NonNull ImageView searchId, @NonNull FrameLayout searchLayoutId, @NonNull View spaceId,
      @NonNull TextView subTitleId, @NonNull LinearLayout titleContainerLayoutId,
      @NonNull TextView titleId, @NonNull LinearLayout titleLayoutId) {
    this.rootView = rootView;
    this.backIconId = backIconId;
    this.backIconLayoutId = backIconLayoutId;
    this.connectedFlagId = connectedFlagId;
    this.leftIconLayoutId = leftIconLayoutId;
    this.marginFlagId = marginFlagId;
    this.rightIconLayoutId = rightIconLayoutId;
    this.searchId = searchId;
    this.searchLayoutId = searchLayoutId;
    this.spaceId = spaceId;
    this.subTitleId = subTitleId;
    this.titleContainerLayoutId = titleContainerLayoutId;
    this.titleId = titleId;
    this.titleLayoutId = titleLayoutId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketStockDetailTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout attributes on the root are not turned into
    // LayoutParams; the caller supplies them when adding the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketStockDetailTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build LayoutParams suited to the
    // parent's type, while the attach step stays under this method's control.
    View root = inflater.inflate(R.layout.activity_market_stock_detail_title, parent, false);
    // With attachToParent true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing id throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMarketStockDetailTitleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the id that failed, and
    // the code after the block turns it into a resource name. For example, if connected_flag_id is
    // absent, the first two lookups pass and id is left as R.id.connected_flag_id.
    missingId: {
      // These back-icon ids and title_id come from another package's R class, while the layout and
      // the remaining ids come from com.cyvivio.R; all of them must match ids present in the
      // inflated layout.
      id = dz.astock.huiyangzhg.R.id.back_icon_id;
      ImageView backIconId = ViewBindings.findChildViewById(rootView, id);
      if (backIconId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.back_icon_layout_id;
      FrameLayout backIconLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (backIconLayoutId == null) {
        break missingId;
      }

      id = R.id.connected_flag_id;
      CardView connectedFlagId = ViewBindings.findChildViewById(rootView, id);
      if (connectedFlagId == null) {
        break missingId;
      }

      id = R.id.left_icon_layout_id;
      ImageView leftIconLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (leftIconLayoutId == null) {
        break missingId;
      }

      id = R.id.margin_flag_id;
      CardView marginFlagId = ViewBindings.findChildViewById(rootView, id);
      if (marginFlagId == null) {
        break missingId;
      }

      id = R.id.right_icon_layout_id;
      ImageView rightIconLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (rightIconLayoutId == null) {
        break missingId;
      }

      id = R.id.search_id;
      ImageView searchId = ViewBindings.findChildViewById(rootView, id);
      if (searchId == null) {
        break missingId;
      }

      id = R.id.search_layout_id;
      FrameLayout searchLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (searchLayoutId == null) {
        break missingId;
      }

      id = R.id.space_id;
      View spaceId = ViewBindings.findChildViewById(rootView, id);
      if (spaceId == null) {
        break missingId;
      }

      id = R.id.sub_title_id;
      TextView subTitleId = ViewBindings.findChildViewById(rootView, id);
      if (subTitleId == null) {
        break missingId;
      }

      id = R.id.title_container_layout_id;
      LinearLayout titleContainerLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (titleContainerLayoutId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.title_id;
      TextView titleId = ViewBindings.findChildViewById(rootView, id);
      if (titleId == null) {
        break missingId;
      }

      // The root doubles as the title layout, so no lookup is made; the cast throws
      // ClassCastException if bind receives a root that is not a LinearLayout.
      LinearLayout titleLayoutId = (LinearLayout) rootView;

      return new ActivityMarketStockDetailTitleBinding((LinearLayout) rootView, backIconId,
          backIconLayoutId, connectedFlagId, leftIconLayoutId, marginFlagId, rightIconLayoutId,
          searchId, searchLayoutId, spaceId, subTitleId, titleContainerLayoutId, titleId,
          titleLayoutId);
    }
    // Reached only through a break, so id is the first id whose view was not found;
    // getResourceName gives it in package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
