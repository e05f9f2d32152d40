/*
 * Gives typed access to the views of the fragment_stock_selection_item layout, whose root is a
 * RadioGroup holding five day options and a text view. The inflate overloads inflate that layout
 * and call bind. bind finds each child by id, stopping at the first absent one with a
 * NullPointerException that names it, and builds an instance only when all of them are found. The
 * root is exposed both through getRoot and as cycleDayGroupId.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class FragmentStockSelectionItemBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final TextView cyvivioSelectionDaysId;

  /**
   * Filled by casting the root, not by a lookup, so it is always the same object as rootView.
   */
  @NonNull
  public final RadioGroup cycleDayGroupId;

  @NonNull
  public final RadioButton rb10day;

  @NonNull
  public final RadioButton rb1day;

  @NonNull
  public final RadioButton rb30day;

  @NonNull
  public final RadioButton rb3day;

  @NonNull
  public final RadioButton rb5day;

  private FragmentStockSelectionItemBinding(@NonNull RadioGroup rootView,
      @NonNull TextView cyvivioSelectionDaysId, @NonNull RadioGroup cycleDayGroupId,
      @NonNull RadioButton rb10day, @NonNull RadioButton rb1day, @NonNull RadioButton rb30day,
      @NonNull RadioButton rb3day, @NonNull RadioButton rb5day) {
    this.rootView = rootView;
    this.cyvivioSelectionDaysId = cyvivioSelectionDaysId;
    this.cycleDayGroupId = cycleDayGroupId;
    this.rb10day = rb10day;
    this.rb1day = rb1day;
    this.rb30day = rb30day;
    this.rb3day = rb3day;
    this.rb5day = rb5day;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStockSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStockSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; addView attaches the view when
    // asked, and throws NullPointerException if parent is null at that point.
    View root = inflater.inflate(R.layout.fragment_stock_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a RadioGroup fails with ClassCastException at the cycleDayGroupId cast,
   * once the text view lookup before it has succeeded.
   */
  @NonNull
  public static FragmentStockSelectionItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block with id still holding the failed id, which the throw
    // below reports by resource name.
    missingId: {
      id = R.id.cyvivio_selection_days_id;
      TextView cyvivioSelectionDaysId = ViewBindings.findChildViewById(rootView, id);
      if (cyvivioSelectionDaysId == null) {
        break missingId;
      }

      // The root's own id is not looked up, because findChildViewById checks only the root's
      // descendants.
      RadioGroup cycleDayGroupId = (RadioGroup) rootView;

      // The buttons are looked up in alphabetical order of their id names, not by day count. With
      // rb_10day and rb_1day both absent, the error names rb_10day.
      id = R.id.rb_10day;
      RadioButton rb10day = ViewBindings.findChildViewById(rootView, id);
      if (rb10day == null) {
        break missingId;
      }

      id = R.id.rb_1day;
      RadioButton rb1day = ViewBindings.findChildViewById(rootView, id);
      if (rb1day == null) {
        break missingId;
      }

      id = R.id.rb_30day;
      RadioButton rb30day = ViewBindings.findChildViewById(rootView, id);
      if (rb30day == null) {
        break missingId;
      }

      id = R.id.rb_3day;
      RadioButton rb3day = ViewBindings.findChildViewById(rootView, id);
      if (rb3day == null) {
        break missingId;
      }

      id = R.id.rb_5day;
      RadioButton rb5day = ViewBindings.findChildViewById(rootView, id);
      if (rb5day == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and cycleDayGroupId are the
      // same RadioGroup.
      return new FragmentStockSelectionItemBinding((RadioGroup) rootView, cyvivioSelectionDaysId,
          cycleDayGroupId, rb10day, rb1day, rb30day, rb3day, rb5day);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
