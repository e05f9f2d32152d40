/*
 * Gives typed access to the fragment_input_mobile layout: a phone field and an invite-code field
 * with their ConstraintLayout containers and titles, a page title, a message text and a submit
 * button, all inside a LinearLayout root. inflate creates the tree and defers to bind. bind
 * fetches nine views by ID in the order shown and either returns a fully populated binding or
 * throws a NullPointerException naming the first missing ID. The fields are final and set once in
 * the private constructor.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class FragmentInputMobileBinding implements ViewBinding {
  /**
   * Layout root; bind casts the given view to LinearLayout, so the layout's outer element must be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnImSubmit;

  @NonNull
  public final EditText etImInviteCode;

  @NonNull
  public final EditText etImPhone;

  @NonNull
  public final ConstraintLayout layoutImInvite;

  @NonNull
  public final ConstraintLayout layoutImPhone;

  @NonNull
  public final TextView tvImInviteTitle;

  @NonNull
  public final TextView tvImMsg;

  @NonNull
  public final TextView tvImPageTitle;

  @NonNull
  public final TextView tvImTitlePhone;

  /**
   * Private, so a binding only exists after bind has found all nine views.
   */
  private FragmentInputMobileBinding(@NonNull LinearLayout rootView, @NonNull Button btnImSubmit,
      @NonNull EditText etImInviteCode, @NonNull EditText etImPhone,
      @NonNull ConstraintLayout layoutImInvite, @NonNull ConstraintLayout layoutImPhone,
      @NonNull TextView tvImInviteTitle, @NonNull TextView tvImMsg,
      @NonNull TextView tvImPageTitle, @NonNull TextView tvImTitlePhone) {
    this.rootView = rootView;
    this.btnImSubmit = btnImSubmit;
    this.etImInviteCode = etImInviteCode;
    this.etImPhone = etImPhone;
    this.layoutImInvite = layoutImInvite;
    this.layoutImPhone = layoutImPhone;
    this.tvImInviteTitle = tvImInviteTitle;
    this.tvImMsg = tvImMsg;
    this.tvImPageTitle = tvImPageTitle;
    this.tvImTitlePhone = tvImTitlePhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params. Attaching happens via addView when asked,
    // and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.fragment_input_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInputMobileBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search keeps the failing view's ID available once a break leaves this
    // block.
    missingId: {
      // Some IDs here come from another package's R class and the rest from com.cyvivio.R. All are
      // searched under the same rootView, so the layout must contain a view for each of them.
      id = dz.astock.huiyangzhg.R.id.btn_im_submit;
      Button btnImSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnImSubmit == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.et_im_invite_code;
      EditText etImInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (etImInviteCode == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.et_im_phone;
      EditText etImPhone = ViewBindings.findChildViewById(rootView, id);
      if (etImPhone == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.layout_im_invite;
      ConstraintLayout layoutImInvite = ViewBindings.findChildViewById(rootView, id);
      if (layoutImInvite == null) {
        break missingId;
      }

      // The phone container is looked up after the invite container. If both are missing, the
      // error names the invite one, since it is checked first.
      id = R.id.layout_im_phone;
      ConstraintLayout layoutImPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutImPhone == null) {
        break missingId;
      }

      id = R.id.tv_im_invite_title;
      TextView tvImInviteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImInviteTitle == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.tv_im_msg;
      TextView tvImMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvImMsg == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.tv_im_page_title;
      TextView tvImPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImPageTitle == null) {
        break missingId;
      }

      id = R.id.tv_im_title_phone;
      TextView tvImTitlePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvImTitlePhone == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException for a
      // non-LinearLayout root.
      return new FragmentInputMobileBinding((LinearLayout) rootView, btnImSubmit, etImInviteCode,
          etImPhone, layoutImInvite, layoutImPhone, tvImInviteTitle, tvImMsg, tvImPageTitle,
          tvImTitlePhone);
    }
    // For example, if tv_im_msg is absent, the resource name in the message ends in id/tv_im_msg
    // and the lookups after it are never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
