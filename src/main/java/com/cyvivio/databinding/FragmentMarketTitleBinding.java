/*
 * Binds the market title layout: five UnderlineTextView tabs, a HorizontalScrollView, a menu
 * LinearLayout, a search ImageView with a FrameLayout, and a plain View. inflate builds the view
 * tree and hands it to bind, which finds the ten children in a fixed order and creates the binding
 * only when all of them exist. The first absent child stops the search and is reported as a
 * NullPointerException carrying its resource name, so every public field of a returned binding is
 * non-null.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.UnderlineTextView;

public final class FragmentMarketTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UnderlineTextView marketBjsId;

  @NonNull
  public final UnderlineTextView marketGenId;

  @NonNull
  public final UnderlineTextView marketHsId;

  @NonNull
  public final UnderlineTextView marketKcId;

  @NonNull
  public final UnderlineTextView marketOptionalId;

  @NonNull
  public final HorizontalScrollView marketTitleHorsv;

  @NonNull
  public final LinearLayout menuLayoutId;

  @NonNull
  public final ImageView searchId;

  @NonNull
  public final FrameLayout searchLayoutId;

  /**
   * Typed as plain View, so any view class may carry space_id in the layout.
   */
  @NonNull
  public final View spaceId;

  /**
   * Reached only from bind; the arguments follow the order in which the views are looked up.
   */
  private FragmentMarketTitleBinding(@NonNull LinearLayout rootView,
      @NonNull UnderlineTextView marketBjsId, @NonNull UnderlineTextView marketGenId,
      @NonNull UnderlineTextView marketHsId, @NonNull UnderlineTextView marketKcId,
      @NonNull UnderlineTextView marketOptionalId,
      @NonNull HorizontalScrollView marketTitleHorsv, @NonNull LinearLayout menuLayoutId,
      @NonNull ImageView searchId, @NonNull FrameLayout searchLayoutId, @NonNull View spaceId) {
    this.rootView = rootView;
    this.marketBjsId = marketBjsId;
    this.marketGenId = marketGenId;
    this.marketHsId = marketHsId;
    this.marketKcId = marketKcId;
    this.marketOptionalId = marketOptionalId;
    this.marketTitleHorsv = marketTitleHorsv;
    this.menuLayoutId = menuLayoutId;
    this.searchId = searchId;
    this.searchLayoutId = searchLayoutId;
    this.spaceId = spaceId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no layout parameters from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return this layout's root instead of the parent, which bind
    // needs. The parent, if any, still sets the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_market_title, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; otherwise it throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The ten lookups run in sequence, and each writes id first, so a break leaves id at the
    // missing view. For example, if market_bjs_id through market_optional_id are found but
    // market_title_horsv is not, the exception names market_title_horsv and later views are never
    // searched.
    missingId: {
      id = R.id.market_bjs_id;
      UnderlineTextView marketBjsId = ViewBindings.findChildViewById(rootView, id);
      if (marketBjsId == null) {
        break missingId;
      }

      id = R.id.market_gen_id;
      UnderlineTextView marketGenId = ViewBindings.findChildViewById(rootView, id);
      if (marketGenId == null) {
        break missingId;
      }

      id = R.id.market_hs_id;
      UnderlineTextView marketHsId = ViewBindings.findChildViewById(rootView, id);
      if (marketHsId == null) {
        break missingId;
      }

      id = R.id.market_kc_id;
      UnderlineTextView marketKcId = ViewBindings.findChildViewById(rootView, id);
      if (marketKcId == null) {
        break missingId;
      }

      id = R.id.market_optional_id;
      UnderlineTextView marketOptionalId = ViewBindings.findChildViewById(rootView, id);
      if (marketOptionalId == null) {
        break missingId;
      }

      id = R.id.market_title_horsv;
      HorizontalScrollView marketTitleHorsv = ViewBindings.findChildViewById(rootView, id);
      if (marketTitleHorsv == null) {
        break missingId;
      }

      id = R.id.menu_layout_id;
      LinearLayout menuLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (menuLayoutId == null) {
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

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentMarketTitleBinding((LinearLayout) rootView, marketBjsId, marketGenId,
          marketHsId, marketKcId, marketOptionalId, marketTitleHorsv, menuLayoutId, searchId,
          searchLayoutId, spaceId);
    }
    // Converts the numeric id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
