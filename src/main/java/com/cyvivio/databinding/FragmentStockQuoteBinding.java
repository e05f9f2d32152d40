/*
 * Keeps typed references to the views of the fragment_stock_quote layout, whose root is a
 * LinearLayout. The inflate overloads inflate that layout and hand the root to bind. bind resolves
 * each required descendant by id in a fixed order and stops at the first absent one with a
 * NullPointerException that names its resource. The private constructor runs only after all
 * lookups succeed, so every field of an instance is non-null. The root view is exposed both
 * through getRoot and as stockQuoteTopLayoutId.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.RefreshAndLoadView;
import com.cyvivio.app.widget.quote.SyncHorizontalScrollView;
import com.cyvivio.app.widget.quote.SyncScrollView;

public final class FragmentStockQuoteBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy; bind stores the same object in stockQuoteTopLayoutId.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SyncHorizontalScrollView contentHorsv;

  @NonNull
  public final TextView firstTitleId;

  @NonNull
  public final ListView leftContainerListview;

  @NonNull
  public final LinearLayout leftContainerListviewParentId;

  @NonNull
  public final FrameLayout leftRightBottomContainerId;

  @NonNull
  public final LinearLayout leftTitleContainer;

  @NonNull
  public final LinearLayout otherTitleContainer;

  @NonNull
  public final RefreshAndLoadView refresh;

  @NonNull
  public final ListView rightContainerListview;

  @NonNull
  public final SyncScrollView scrollviewId;

  @NonNull
  public final ImageView sortId;

  @NonNull
  public final LinearLayout stockQuoteFloatContentLayoutId;

  @NonNull
  public final FrameLayout stockQuoteRootLayoutId;

  /**
   * Filled by casting the root rather than by a lookup, so it is always the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout stockQuoteTopLayoutId;

  @NonNull
  public final FrameLayout stockQuoteTotalRootLayoutId;

  @NonNull
  public final LinearLayout tableHeaderLayoutId;

  @NonNull
  public final SyncHorizontalScrollView titleHorsv;

  @NonNull
  public final TextView tvLoadingId;

  @NonNull
  public final TextView tvResultId;

  /**
   * Private, so instances come only from bind; it copies the found views into the public fields
   * without further checks.
   */
  private FragmentStockQuoteBinding(@NonNull LinearLayout rootView,
      @NonNull SyncHorizontalScrollView contentHorsv, @NonNull TextView firstTitleId,
      @NonNull ListView leftContainerListview, @NonNull LinearLayout leftContainerListviewParentId,
      @NonNull FrameLayout leftRightBottomContainerId, @NonNull LinearLayout leftTitleContainer,
      @NonNull LinearLayout otherTitleContainer, @NonNull RefreshAndLoadView refresh,
      @NonNull ListView rightContainerListview, @NonNull SyncScrollView scrollviewId,
      @NonNull ImageView sortId, @NonNull LinearLayout stockQuoteFloatContentLayoutId,
      @NonNull FrameLayout stockQuoteRootLayoutId, @NonNull LinearLayout stockQuoteTopLayoutId,
      @NonNull FrameLayout stockQuoteTotalRootLayoutId, @NonNull LinearLayout tableHeaderLayoutId,
      @NonNull SyncHorizontalScrollView titleHorsv, @NonNull TextView tvLoadingId,
      @NonNull TextView tvResultId) {
    this.rootView = rootView;
    this.contentHorsv = contentHorsv;
    this.firstTitleId = firstTitleId;
    this.leftContainerListview = leftContainerListview;
    this.leftContainerListviewParentId = leftContainerListviewParentId;
    this.leftRightBottomContainerId = leftRightBottomContainerId;
    this.leftTitleContainer = leftTitleContainer;
    this.otherTitleContainer = otherTitleContainer;
    this.refresh = refresh;
    this.rightContainerListview = rightContainerListview;
    this.scrollviewId = scrollviewId;
    this.sortId = sortId;
    this.stockQuoteFloatContentLayoutId = stockQuoteFloatContentLayoutId;
    this.stockQuoteRootLayoutId = stockQuoteRootLayoutId;
    this.stockQuoteTopLayoutId = stockQuoteTopLayoutId;
    this.stockQuoteTotalRootLayoutId = stockQuoteTotalRootLayoutId;
    this.tableHeaderLayoutId = tableHeaderLayoutId;
    this.titleHorsv = titleHorsv;
    this.tvLoadingId = tvLoadingId;
    this.tvResultId = tvResultId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStockQuoteBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root is neither attached nor given layout params by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStockQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without attaching;
    // addView below attaches only when asked. With attachToParent true and parent null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_stock_quote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated hierarchy. If the root is not a LinearLayout, the
   * stockQuoteTopLayoutId cast throws ClassCastException, but only after the twelve lookups before
   * it have passed.
   */
  @NonNull
  public static FragmentStockQuoteBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that a missing view can be reported by name.
    int id;
    // A lookup that returns null breaks to the code after this block with id still naming the
    // failed view. The return inside the block is reached only when all views are present.
    missingId: {
      // The order of the lookups fixes which view is reported. If left_container_listview and
      // sort_id are both absent, the message names left_container_listview, because its lookup
      // runs first.
      id = R.id.content_horsv;
      // findChildViewById searches among the root's descendants only and yields null for an id it
      // cannot find. A found view of the wrong class fails with ClassCastException at this
      // assignment instead of reaching the null check.
      SyncHorizontalScrollView contentHorsv = ViewBindings.findChildViewById(rootView, id);
      if (contentHorsv == null) {
        break missingId;
      }

      id = R.id.first_title_id;
      TextView firstTitleId = ViewBindings.findChildViewById(rootView, id);
      if (firstTitleId == null) {
        break missingId;
      }

      id = R.id.left_container_listview;
      ListView leftContainerListview = ViewBindings.findChildViewById(rootView, id);
      if (leftContainerListview == null) {
        break missingId;
      }

      id = R.id.left_container_listview_parent_id;
      LinearLayout leftContainerListviewParentId = ViewBindings.findChildViewById(rootView, id);
      if (leftContainerListviewParentId == null) {
        break missingId;
      }

      id = R.id.left_right_bottom_container_id;
      FrameLayout leftRightBottomContainerId = ViewBindings.findChildViewById(rootView, id);
      if (leftRightBottomContainerId == null) {
        break missingId;
      }

      id = R.id.left_title_container;
      LinearLayout leftTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftTitleContainer == null) {
        break missingId;
      }

      id = R.id.other_title_container;
      LinearLayout otherTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (otherTitleContainer == null) {
        break missingId;
      }

      id = R.id.refresh;
      RefreshAndLoadView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.right_container_listview;
      ListView rightContainerListview = ViewBindings.findChildViewById(rootView, id);
      if (rightContainerListview == null) {
        break missingId;
      }

      id = R.id.scrollview_id;
      SyncScrollView scrollviewId = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewId == null) {
        break missingId;
      }

      id = R.id.sort_id;
      ImageView sortId = ViewBindings.findChildViewById(rootView, id);
      if (sortId == null) {
        break missingId;
      }

      id = R.id.stock_quote_float_content_layout_id;
      LinearLayout stockQuoteFloatContentLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (stockQuoteFloatContentLayoutId == null) {
        break missingId;
      }

      id = R.id.stock_quote_root_layout_id;
      FrameLayout stockQuoteRootLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (stockQuoteRootLayoutId == null) {
        break missingId;
      }

      // No lookup is made for the root's own id, since findChildViewById does not examine the root
      // itself.
      LinearLayout stockQuoteTopLayoutId = (LinearLayout) rootView;

      id = R.id.stock_quote_total_root_layout_id;
      FrameLayout stockQuoteTotalRootLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (stockQuoteTotalRootLayoutId == null) {
        break missingId;
      }

      id = R.id.table_header_layout_id;
      LinearLayout tableHeaderLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (tableHeaderLayoutId == null) {
        break missingId;
      }

      id = R.id.title_horsv;
      SyncHorizontalScrollView titleHorsv = ViewBindings.findChildViewById(rootView, id);
      if (titleHorsv == null) {
        break missingId;
      }

      id = R.id.tv_loading_id;
      TextView tvLoadingId = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingId == null) {
        break missingId;
      }

      // Unlike most ids here, this one comes from a different R class; it goes to the lookup and,
      // on failure, to getResourceName in the same way.
      id = dz.astock.huiyangzhg.R.id.tv_result_id;
      TextView tvResultId = ViewBindings.findChildViewById(rootView, id);
      if (tvResultId == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and stockQuoteTopLayoutId refer
      // to the same view.
      return new FragmentStockQuoteBinding((LinearLayout) rootView, contentHorsv, firstTitleId,
          leftContainerListview, leftContainerListviewParentId, leftRightBottomContainerId,
          leftTitleContainer, otherTitleContainer, refresh, rightContainerListview, scrollviewId,
          sortId, stockQuoteFloatContentLayoutId, stockQuoteRootLayoutId, stockQuoteTopLayoutId,
          stockQuoteTotalRootLayoutId, tableHeaderLayoutId, titleHorsv, tvLoadingId, tvResultId);
    }
    // Reached only through a break. It turns the numeric id into a name of the form
    // package:id/entry, and that name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
