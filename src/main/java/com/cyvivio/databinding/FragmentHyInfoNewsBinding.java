/*
 * Binds the fragment_hy_info_news layout, rooted in a LinearLayout, to a RecyclerView and two
 * TextViews. The inflate methods inflate the layout and pass its root to bind. bind looks the
 * three views up in order and constructs the binding only if all are present; the first absent id
 * is reported in a NullPointerException.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class FragmentHyInfoNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvNews;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvMore;

  /**
   * Receives only views that bind has already found, in lookup order, so all three fields are
   * non-null.
   */
  private FragmentHyInfoNewsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvNews,
      @NonNull TextView tvEmpty, @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.rvNews = rvNews;
    this.tvEmpty = tvEmpty;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHyInfoNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHyInfoNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself; attachToParent true with a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_hy_info_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHyInfoNewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_news;
      RecyclerView rvNews = ViewBindings.findChildViewById(rootView, id);
      if (rvNews == null) {
        break missingId;
      }

      // This id and the next are read from dz.astock.huiyangzhg.R, while rv_news comes from
      // com.cyvivio.R. The lookup matches whatever integer that class holds for the name.
      id = dz.astock.huiyangzhg.R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      return new FragmentHyInfoNewsBinding((LinearLayout) rootView, rvNews, tvEmpty, tvMore);
    }
    // Only reached by a break, when id holds the first id whose lookup returned null, for example
    // tv_more when rv_news and tv_empty were both found. getResourceName resolves that id through
    // rootView's resources for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
