/*
 * Binds the activity_set layout to one object that holds a typed, non-null reference to each
 * required child view, so callers read fields instead of looking views up again. Both inflate
 * overloads build the view tree from R.layout.activity_set and hand its root to bind. bind looks
 * up every child ID under that root and passes the results to the private constructor. If a lookup
 * fails, bind throws instead of returning a partly filled object, so every public field of a
 * returned instance refers to a real view. Fields are final and set once, and the object keeps no
 * other state.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; an instance cannot
 * change after construction.
 */
public final class ActivitySetBinding implements ViewBinding {
  /**
   * Holds the exact view that was passed to bind, cast to ConstraintLayout; it is private and
   * exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields declared as plain View, like this one, are only checked for presence; bind asks for no
   * narrower class for them.
   */
  @NonNull
  public final View block2Divider;

  @NonNull
  public final ConstraintLayout clNotifyLayout;

  /**
   * For typed fields such as this Button, bind stores the generic lookup result in a local of the
   * same type, so a view of an unrelated class under that ID fails with ClassCastException, not
   * with the missing-view message.
   */
  @NonNull
  public final Button exitLoginId;

  @NonNull
  public final ImageView ivAboutArrow;

  @NonNull
  public final ImageView ivCancellationAccount;

  @NonNull
  public final ImageView ivIndexArrow;

  @NonNull
  public final ImageView ivThemeArrow;

  @NonNull
  public final ImageView ivUpdateArrow;

  @NonNull
  public final ConstraintLayout layoutAbout;

  @NonNull
  public final ConstraintLayout layoutAccount;

  @NonNull
  public final ConstraintLayout layoutIndexVersion;

  @NonNull
  public final ConstraintLayout layoutPrivacy;

  @NonNull
  public final ConstraintLayout layoutQuoteServerTitle;

  @NonNull
  public final ConstraintLayout layoutSecurity;

  @NonNull
  public final ConstraintLayout layoutTestFuncTitle;

  @NonNull
  public final ConstraintLayout layoutTheme;

  @NonNull
  public final ConstraintLayout layoutUpdate;

  @NonNull
  public final ConstraintLayout layoutUserProtocol;

  @NonNull
  public final LinearLayout setBlock2Id;

  @NonNull
  public final LinearLayout setBlock3Id;

  @NonNull
  public final LinearLayout setBlock4Id;

  @NonNull
  public final Switch switchNotifyId;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView tvAboutTitle;

  @NonNull
  public final TextView tvCancellationAccount;

  @NonNull
  public final TextView tvIndexVersion;

  @NonNull
  public final View tvQuoteServerTopDivide;

  @NonNull
  public final View tvTestFuncTopDivide;

  @NonNull
  public final TextView tvThemeInfo;

  @NonNull
  public final TextView tvThemeTitle;

  @NonNull
  public final TextView tvUpdateInfo;

  @NonNull
  public final View vLinePrivacy;

  @NonNull
  public final View vLineProtocol;

  @NonNull
  public final View vSecurity;

  /**
   * Private, so instances come only from bind, directly or through inflate. The argument order
   * must match the call at the end of bind: many parameters share a type, so the compiler would
   * not catch a swap, and fields would silently point at the wrong views.
   */
  private ActivitySetBinding(@NonNull ConstraintLayout rootView, @NonNull View block2Divider,
      @NonNull ConstraintLayout clNotifyLayout, @NonNull Button exitLoginId,
      @NonNull ImageView ivAboutArrow, @NonNull ImageView ivCancellationAccount,
      @NonNull ImageView ivIndexArrow, @NonNull ImageView ivThemeArrow,
      @NonNull ImageView ivUpdateArrow, @NonNull ConstraintLayout layoutAbout,
      @NonNull ConstraintLayout layoutAccount, @NonNull ConstraintLayout layoutIndexVersion,
      @NonNull ConstraintLayout layoutPrivacy, @NonNull ConstraintLayout layoutQuoteServerTitle,
      @NonNull ConstraintLayout layoutSecurity, @NonNull ConstraintLayout layoutTestFuncTitle,
      @NonNull ConstraintLayout layoutTheme, @NonNull ConstraintLayout layoutUpdate,
      @NonNull ConstraintLayout layoutUserProtocol, @NonNull LinearLayout setBlock2Id,
      @NonNull LinearLayout setBlock3Id, @NonNull LinearLayout setBlock4Id,
      @NonNull Switch switchNotifyId, @NonNull TextView textView11, @NonNull TextView textView14,
      @NonNull TextView tvAboutTitle, @NonNull TextView tvCancellationAccount,
      @NonNull TextView tvIndexVersion, @NonNull View tvQuoteServerTopDivide,
      @NonNull View tvTestFuncTopDivide, @NonNull TextView tvThemeInfo,
      @NonNull TextView tvThemeTitle, @NonNull TextView tvUpdateInfo, @NonNull View vLinePrivacy,
      @NonNull View vLineProtocol, @NonNull View vSecurity) {
    this.rootView = rootView;
    this.block2Divider = block2Divider;
    this.clNotifyLayout = clNotifyLayout;
    this.exitLoginId = exitLoginId;
    this.ivAboutArrow = ivAboutArrow;
    this.ivCancellationAccount = ivCancellationAccount;
    this.ivIndexArrow = ivIndexArrow;
    this.ivThemeArrow = ivThemeArrow;
    this.ivUpdateArrow = ivUpdateArrow;
    this.layoutAbout = layoutAbout;
    this.layoutAccount = layoutAccount;
    this.layoutIndexVersion = layoutIndexVersion;
    this.layoutPrivacy = layoutPrivacy;
    this.layoutQuoteServerTitle = layoutQuoteServerTitle;
    this.layoutSecurity = layoutSecurity;
    this.layoutTestFuncTitle = layoutTestFuncTitle;
    this.layoutTheme = layoutTheme;
    this.layoutUpdate = layoutUpdate;
    this.layoutUserProtocol = layoutUserProtocol;
    this.setBlock2Id = setBlock2Id;
    this.setBlock3Id = setBlock3Id;
    this.setBlock4Id = setBlock4Id;
    this.switchNotifyId = switchNotifyId;
    this.textView11 = textView11;
    this.textView14 = textView14;
    this.tvAboutTitle = tvAboutTitle;
    this.tvCancellationAccount = tvCancellationAccount;
    this.tvIndexVersion = tvIndexVersion;
    this.tvQuoteServerTopDivide = tvQuoteServerTopDivide;
    this.tvTestFuncTopDivide = tvTestFuncTopDivide;
    this.tvThemeInfo = tvThemeInfo;
    this.tvThemeTitle = tvThemeTitle;
    this.tvUpdateInfo = tvUpdateInfo;
    this.vLinePrivacy = vLinePrivacy;
    this.vLineProtocol = vLineProtocol;
    this.vSecurity = vSecurity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object on every call; for a binding made by inflate this is the freshly
    // inflated top view of activity_set.
    return rootView;
  }

  /**
   * Shortcut with no parent: the root gets no layout params from a parent and is attached nowhere,
   * so the caller must place getRoot() in the hierarchy itself.
   */
  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so LayoutInflater returns the layout's own root rather than the
    // parent; a non-null parent is still used to build layout params for that root.
    View root = inflater.inflate(R.layout.activity_set, parent, false);
    // Attaching happens by hand after inflation; attachToParent true with a null parent throws
    // NullPointerException at addView, so that case needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned object refers to the views now inside
    // parent.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a ConstraintLayout and that contains all 35 IDs below, so
   * it can also wrap a tree that was inflated elsewhere.
   */
  @NonNull
  public static ActivitySetBinding bind(@NonNull View rootView) {
    // Looks up every required view in order; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the return and falling through
    // to the throw, while id still holds the ID that was not found. Example: if block2_divider and
    // cl_notify_layout are found but exit_login_id is not, the block exits with id equal to
    // R.id.exit_login_id and the message names it; later IDs are never searched, so only the first
    // absent view is reported.
    missingId: {
      id = R.id.block2_divider;
      // findChildViewById searches the views under rootView and returns null when none has the ID;
      // null is the only failure checked here.
      View block2Divider = ViewBindings.findChildViewById(rootView, id);
      if (block2Divider == null) {
        break missingId;
      }

      id = R.id.cl_notify_layout;
      ConstraintLayout clNotifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (clNotifyLayout == null) {
        break missingId;
      }

      id = R.id.exit_login_id;
      Button exitLoginId = ViewBindings.findChildViewById(rootView, id);
      if (exitLoginId == null) {
        break missingId;
      }

      id = R.id.iv_about_arrow;
      ImageView ivAboutArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutArrow == null) {
        break missingId;
      }

      id = R.id.iv_cancellation_account;
      ImageView ivCancellationAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivCancellationAccount == null) {
        break missingId;
      }

      id = R.id.iv_index_arrow;
      ImageView ivIndexArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivIndexArrow == null) {
        break missingId;
      }

      id = R.id.iv_theme_arrow;
      ImageView ivThemeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivThemeArrow == null) {
        break missingId;
      }

      id = R.id.iv_update_arrow;
      ImageView ivUpdateArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdateArrow == null) {
        break missingId;
      }

      id = R.id.layout_about;
      ConstraintLayout layoutAbout = ViewBindings.findChildViewById(rootView, id);
      if (layoutAbout == null) {
        break missingId;
      }

      id = R.id.layout_account;
      ConstraintLayout layoutAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccount == null) {
        break missingId;
      }

      id = R.id.layout_index_version;
      ConstraintLayout layoutIndexVersion = ViewBindings.findChildViewById(rootView, id);
      if (layoutIndexVersion == null) {
        break missingId;
      }

      id = R.id.layout_privacy;
      ConstraintLayout layoutPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacy == null) {
        break missingId;
      }

      id = R.id.layout_quote_server_title;
      ConstraintLayout layoutQuoteServerTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuoteServerTitle == null) {
        break missingId;
      }

      id = R.id.layout_security;
      ConstraintLayout layoutSecurity = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecurity == null) {
        break missingId;
      }

      id = R.id.layout_test_func_title;
      ConstraintLayout layoutTestFuncTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTestFuncTitle == null) {
        break missingId;
      }

      id = R.id.layout_theme;
      ConstraintLayout layoutTheme = ViewBindings.findChildViewById(rootView, id);
      if (layoutTheme == null) {
        break missingId;
      }

      id = R.id.layout_update;
      ConstraintLayout layoutUpdate = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdate == null) {
        break missingId;
      }

      id = R.id.layout_user_protocol;
      ConstraintLayout layoutUserProtocol = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserProtocol == null) {
        break missingId;
      }

      id = R.id.set_block2_id;
      LinearLayout setBlock2Id = ViewBindings.findChildViewById(rootView, id);
      if (setBlock2Id == null) {
        break missingId;
      }

      id = R.id.set_block3_id;
      LinearLayout setBlock3Id = ViewBindings.findChildViewById(rootView, id);
      if (setBlock3Id == null) {
        break missingId;
      }

      id = R.id.set_block4_id;
      LinearLayout setBlock4Id = ViewBindings.findChildViewById(rootView, id);
      if (setBlock4Id == null) {
        break missingId;
      }

      id = R.id.switch_notify_id;
      Switch switchNotifyId = ViewBindings.findChildViewById(rootView, id);
      if (switchNotifyId == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.tv_about_title;
      TextView tvAboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutTitle == null) {
        break missingId;
      }

      id = R.id.tv_cancellation_account;
      TextView tvCancellationAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvCancellationAccount == null) {
        break missingId;
      }

      id = R.id.tv_index_version;
      TextView tvIndexVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvIndexVersion == null) {
        break missingId;
      }

      id = R.id.tv_quote_server_top_divide;
      View tvQuoteServerTopDivide = ViewBindings.findChildViewById(rootView, id);
      if (tvQuoteServerTopDivide == null) {
        break missingId;
      }

      id = R.id.tv_test_func_top_divide;
      View tvTestFuncTopDivide = ViewBindings.findChildViewById(rootView, id);
      if (tvTestFuncTopDivide == null) {
        break missingId;
      }

      id = R.id.tv_theme_info;
      TextView tvThemeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeInfo == null) {
        break missingId;
      }

      id = R.id.tv_theme_title;
      TextView tvThemeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeTitle == null) {
        break missingId;
      }

      id = R.id.tv_update_info;
      TextView tvUpdateInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateInfo == null) {
        break missingId;
      }

      id = R.id.v_line_privacy;
      View vLinePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (vLinePrivacy == null) {
        break missingId;
      }

      id = R.id.v_line_protocol;
      View vLineProtocol = ViewBindings.findChildViewById(rootView, id);
      if (vLineProtocol == null) {
        break missingId;
      }

      id = R.id.v_security;
      // The last ID checked; its absence is reported only when all 34 earlier lookups succeeded.
      View vSecurity = ViewBindings.findChildViewById(rootView, id);
      if (vSecurity == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the root itself to be a
      // ConstraintLayout; a root of another type throws ClassCastException here rather than the
      // missing-view error.
      return new ActivitySetBinding((ConstraintLayout) rootView, block2Divider, clNotifyLayout,
          exitLoginId, ivAboutArrow, ivCancellationAccount, ivIndexArrow, ivThemeArrow,
          ivUpdateArrow, layoutAbout, layoutAccount, layoutIndexVersion, layoutPrivacy,
          layoutQuoteServerTitle, layoutSecurity, layoutTestFuncTitle, layoutTheme, layoutUpdate,
          layoutUserProtocol, setBlock2Id, setBlock3Id, setBlock4Id, switchNotifyId, textView11,
          textView14, tvAboutTitle, tvCancellationAccount, tvIndexVersion, tvQuoteServerTopDivide,
          tvTestFuncTopDivide, tvThemeInfo, tvThemeTitle, tvUpdateInfo, vLinePrivacy, vLineProtocol,
          vSecurity);
    }
    // getResourceName turns the numeric ID into its full resource name (package, type and entry)
    // so the message is readable; it throws Resources.NotFoundException for an ID these resources
    // do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull result of bind and of both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
