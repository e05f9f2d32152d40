/*
 * Wraps the inflated fragment_new_cyvivio_selection layout in an object whose public final fields
 * point at its views, so callers reach them without repeated findViewById calls. Callers get an
 * instance through either inflate overload, which builds the view tree and then hands its root to
 * bind, or by calling bind directly on a tree they already inflated. bind looks up the twenty
 * child IDs in a fixed order, stops at the first one that is absent and throws a
 * NullPointerException naming that resource; otherwise it passes all the views to the private
 * constructor. getRoot returns the FrameLayout beneath which every lookup searched.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.MyNestedScrollView;

/**
 * Holds a typed reference to each view in fragment_new_cyvivio_selection, with a FrameLayout as
 * the root. bind sets every field once and checks it for null, so a layout that lacks one of these
 * views fails in bind rather than where the view is later used.
 */
public final class FragmentNewCyvivioSelectionBinding implements ViewBinding {
  /**
   * The same object bind received, cast to FrameLayout; it is kept private and exposed only
   * through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView aiStrategyNameTitleId;

  @NonNull
  public final TextView aiStrategyNewPriceTitleId;

  @NonNull
  public final TextView aiStrategyPriceTitleId;

  @NonNull
  public final ConstraintLayout aiStrategyStocksHeaderLayoutId;

  @NonNull
  public final LinearLayout aiStrategyStocksLayoutId;

  @NonNull
  public final TextView aiStrategyTimeTitleId;

  @NonNull
  public final TextView cyvivioSelectionDaysId;

  @NonNull
  public final TextView cyvivioSelectionEmptyDataId;

  @NonNull
  public final ImageView cyvivioSelectionHeadId;

  @NonNull
  public final ConstraintLayout cyvivioSelectionHeadLayoutId;

  @NonNull
  public final LinearLayout cyvivioSelectionItemOptionsLayoutId;

  @NonNull
  public final FrameLayout cyvivioSelectionItemShadowLayoutId;

  @NonNull
  public final LinearLayout cyvivioSelectionItemShadowParentLayoutId;

  @NonNull
  public final TextView cyvivioSelectionTabId;

  @NonNull
  public final TextView cyvivioSelectionTitleId;

  @NonNull
  public final TextView cyvivioSelectionTypeId;

  /**
   * Though typed FrameLayout like the root, this is a separate view found by its own ID among the
   * root's descendants, never the root itself.
   */
  @NonNull
  public final FrameLayout bsOptionsRootLayoutId;

  /**
   * The view at has_scroll_view_id must be a RecyclerView, or the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final RecyclerView hasScrollViewId;

  @NonNull
  public final MyNestedScrollView newNestedScrollViewId;

  /**
   * Typed as plain View, so any view class at space_id satisfies bind.
   */
  @NonNull
  public final View spaceId;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null;
   * the constructor only stores them.
   */
  private FragmentNewCyvivioSelectionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView aiStrategyNameTitleId, @NonNull TextView aiStrategyNewPriceTitleId,
      @NonNull TextView aiStrategyPriceTitleId,
      @NonNull ConstraintLayout aiStrategyStocksHeaderLayoutId,
      @NonNull LinearLayout aiStrategyStocksLayoutId, @NonNull TextView aiStrategyTimeTitleId,
      @NonNull TextView cyvivioSelectionDaysId, @NonNull TextView cyvivioSelectionEmptyDataId,
      @NonNull ImageView cyvivioSelectionHeadId,
      @NonNull ConstraintLayout cyvivioSelectionHeadLayoutId,
      @NonNull LinearLayout cyvivioSelectionItemOptionsLayoutId,
      @NonNull FrameLayout cyvivioSelectionItemShadowLayoutId,
      @NonNull LinearLayout cyvivioSelectionItemShadowParentLayoutId,
      @NonNull TextView cyvivioSelectionTabId, @NonNull TextView cyvivioSelectionTitleId,
      @NonNull TextView cyvivioSelectionTypeId, @NonNull FrameLayout bsOptionsRootLayoutId,
      @NonNull RecyclerView hasScrollViewId, @NonNull MyNestedScrollView newNestedScrollViewId,
      @NonNull View spaceId) {
    this.rootView = rootView;
    this.aiStrategyNameTitleId = aiStrategyNameTitleId;
    this.aiStrategyNewPriceTitleId = aiStrategyNewPriceTitleId;
    this.aiStrategyPriceTitleId = aiStrategyPriceTitleId;
    this.aiStrategyStocksHeaderLayoutId = aiStrategyStocksHeaderLayoutId;
    this.aiStrategyStocksLayoutId = aiStrategyStocksLayoutId;
    this.aiStrategyTimeTitleId = aiStrategyTimeTitleId;
    this.cyvivioSelectionDaysId = cyvivioSelectionDaysId;
    this.cyvivioSelectionEmptyDataId = cyvivioSelectionEmptyDataId;
    this.cyvivioSelectionHeadId = cyvivioSelectionHeadId;
    this.cyvivioSelectionHeadLayoutId = cyvivioSelectionHeadLayoutId;
    this.cyvivioSelectionItemOptionsLayoutId = cyvivioSelectionItemOptionsLayoutId;
    this.cyvivioSelectionItemShadowLayoutId = cyvivioSelectionItemShadowLayoutId;
    this.cyvivioSelectionItemShadowParentLayoutId = cyvivioSelectionItemShadowParentLayoutId;
    this.cyvivioSelectionTabId = cyvivioSelectionTabId;
    this.cyvivioSelectionTitleId = cyvivioSelectionTitleId;
    this.cyvivioSelectionTypeId = cyvivioSelectionTypeId;
    this.bsOptionsRootLayoutId = bsOptionsRootLayoutId;
    this.hasScrollViewId = hasScrollViewId;
    this.newNestedScrollViewId = newNestedScrollViewId;
    this.spaceId = spaceId;
  }

  /**
   * Returns the same FrameLayout on every call; the public fields are views found beneath it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout params declared on the root element are dropped and the
   * view is left unattached for the caller to place.
   */
  @NonNull
  public static FragmentNewCyvivioSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewCyvivioSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent, and parent only supplies layout params. When attachToParent is true the view is
    // added with addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_new_cyvivio_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws with the root already attached to
    // parent.
    return bind(root);
  }

  /**
   * Calling this on a tree not inflated from this layout throws if any of the IDs is absent or the
   * root is not a FrameLayout. The generic result of findChildViewById is cast to each local's
   * declared type on assignment, so a view of the wrong class at a correct ID throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentNewCyvivioSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported.
    int id;
    // The labelled block lets each failed check jump straight to the error path below with id
    // still holding the failing ID. Lookups after the failing one never run, and only the return
    // at the block's end leaves the method normally.
    missingId: {
      id = R.id.ai_strategy_name_title_id;
      // findChildViewById searches the root's children in index order and returns the first match,
      // never the root itself. If rootView is not a ViewGroup it returns null, so bind then fails
      // on this first ID.
      TextView aiStrategyNameTitleId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyNameTitleId == null) {
        break missingId;
      }

      id = R.id.ai_strategy_new_price_title_id;
      TextView aiStrategyNewPriceTitleId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyNewPriceTitleId == null) {
        break missingId;
      }

      id = R.id.ai_strategy_price_title_id;
      TextView aiStrategyPriceTitleId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyPriceTitleId == null) {
        break missingId;
      }

      id = R.id.ai_strategy_stocks_header_layout_id;
      ConstraintLayout aiStrategyStocksHeaderLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyStocksHeaderLayoutId == null) {
        break missingId;
      }

      id = R.id.ai_strategy_stocks_layout_id;
      LinearLayout aiStrategyStocksLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyStocksLayoutId == null) {
        break missingId;
      }

      id = R.id.ai_strategy_time_title_id;
      TextView aiStrategyTimeTitleId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyTimeTitleId == null) {
        break missingId;
      }

      id = R.id.cyvivio_selection_days_id;
      TextView cyvivioSelectionDaysId = ViewBindings.findChildViewById(rootView, id);
      if (cyvivioSelectionDaysId == null) {
        break missingId;
      }

      id = R.id.cyvivio_selection_empty_data_id;
      TextView cyvivioSelectionEmptyDataId = ViewBindings.findChildViewById(rootView, id);
      if (cyvivioSelectionEmptyDataId == null) {
        break missingId;
      }

      id = R.id.cyvivio_selection_head_id;
      ImageView cyvivioSelectionHeadId = ViewBindings.findChildViewById(rootView, id);
      if (cyvivioSelectionHeadId == null) {
        break missingId;
      }

      id = R.id.cyvivio_selection_head_layout_id;
      ConstraintLayout cyvivioSelectionHeadLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (cyvivioSelectionHeadLayoutId == null) {
        break missingId;
      }

      id = R.id.cyvivio_selection_item_options_layout_id;
      LinearLayout cyvivioSelectionItemOptionsLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (cyvivioSelectionItemOptionsLayoutId == null) {
        break missingId;
      }

      id = R.id.cyvivio_selection_item_shadow_layout_id;
      FrameLayout cyvivioSelectionItemShadowLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (cyvivioSelectionItemShadowLayoutId == null) {
        break missingId;
      }

      id = R.id.cyvivio_selection_item_shadow_parent_layout_id;
      LinearLayout cyvivioSelectionItemShadowParentLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (cyvivioSelectionItemShadowParentLayoutId == null) {
        break missingId;
      }

      id = R.id.cyvivio_selection_tab_id;
      TextView cyvivioSelectionTabId = ViewBindings.findChildViewById(rootView, id);
      if (cyvivioSelectionTabId == null) {
        break missingId;
      }

      id = R.id.cyvivio_selection_title_id;
      TextView cyvivioSelectionTitleId = ViewBindings.findChildViewById(rootView, id);
      if (cyvivioSelectionTitleId == null) {
        break missingId;
      }

      id = R.id.cyvivio_selection_type_id;
      TextView cyvivioSelectionTypeId = ViewBindings.findChildViewById(rootView, id);
      if (cyvivioSelectionTypeId == null) {
        break missingId;
      }

      id = R.id.bs_options_root_layout_id;
      FrameLayout bsOptionsRootLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (bsOptionsRootLayoutId == null) {
        break missingId;
      }

      // This ID comes from the fully qualified R class, not the imported com.cyvivio.R. The lookup
      // succeeds only if the inflated layout carries this same integer.
      id = dz.astock.huiyangzhg.R.id.has_scroll_view_id;
      RecyclerView hasScrollViewId = ViewBindings.findChildViewById(rootView, id);
      if (hasScrollViewId == null) {
        break missingId;
      }

      id = R.id.new_nested_scroll_view_id;
      MyNestedScrollView newNestedScrollViewId = ViewBindings.findChildViewById(rootView, id);
      if (newNestedScrollViewId == null) {
        break missingId;
      }

      id = R.id.space_id;
      View spaceId = ViewBindings.findChildViewById(rootView, id);
      if (spaceId == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned views. The cast still throws
      // ClassCastException if the root is not a FrameLayout.
      return new FragmentNewCyvivioSelectionBinding((FrameLayout) rootView, aiStrategyNameTitleId,
          aiStrategyNewPriceTitleId, aiStrategyPriceTitleId, aiStrategyStocksHeaderLayoutId,
          aiStrategyStocksLayoutId, aiStrategyTimeTitleId, cyvivioSelectionDaysId,
          cyvivioSelectionEmptyDataId, cyvivioSelectionHeadId, cyvivioSelectionHeadLayoutId,
          cyvivioSelectionItemOptionsLayoutId, cyvivioSelectionItemShadowLayoutId,
          cyvivioSelectionItemShadowParentLayoutId, cyvivioSelectionTabId, cyvivioSelectionTitleId,
          cyvivioSelectionTypeId, bsOptionsRootLayoutId, hasScrollViewId, newNestedScrollViewId,
          spaceId);
    }
    // getResourceName turns the integer back into its "package:id/name" form. For example, a tree
    // lacking only cyvivio_selection_head_id reaches here with that ID, and the message ends in
    // ":id/cyvivio_selection_head_id".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
