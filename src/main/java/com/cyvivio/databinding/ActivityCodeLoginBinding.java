/*
 * Inflates the activity_code_login layout and exposes eighteen typed view fields next to the root
 * ConstraintLayout. Seventeen of them come from id lookups in bind; the eighteenth, titleLayoutId,
 * is the root view itself. Both inflate overloads end in bind. bind either returns a binding with
 * every field set or throws an exception naming the first id it could not find.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

/**
 * Immutable once built. Only bind reaches the private constructor, and only after every lookup has
 * succeeded.
 */
public final class ActivityCodeLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCodeLogin;

  @NonNull
  public final TextView btnContractPrivacyServiceId;

  @NonNull
  public final CheckBox btnContractProtocolCbId;

  @NonNull
  public final TextView btnContractServiceProtocolId;

  @NonNull
  public final TextView btnContractTitleId;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  /**
   * Declared as a TextView, so the view with id iv_logo in the layout must be a TextView or a
   * subclass; otherwise the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final TextView ivLogo;

  @NonNull
  public final ConstraintLayout layoutCode;

  @NonNull
  public final ConstraintLayout layoutPhone;

  @NonNull
  public final LinearLayout llCodeLoginProtocol;

  /**
   * Typed as AppCompatSpinner, so the layout element with this id must be that class or a subclass
   * for the generic lookup's cast to hold.
   */
  @NonNull
  public final AppCompatSpinner spinnerPhone;

  @NonNull
  public final FrameLayout spinnerPhoneLayout;

  /**
   * Same object as rootView and the result of getRoot(), not a separate child view.
   */
  @NonNull
  public final ConstraintLayout titleLayoutId;

  @NonNull
  public final TextView tvCodeHint;

  @NonNull
  public final TextView tvCodeTitle;

  @NonNull
  public final TextView tvPhoneTitle;

  /**
   * The root view arrives twice, as rootView and again as titleLayoutId.
   */
  private ActivityCodeLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCodeLogin, @NonNull TextView btnContractPrivacyServiceId,
      @NonNull CheckBox btnContractProtocolCbId, @NonNull TextView btnContractServiceProtocolId,
      @NonNull TextView btnContractTitleId, @NonNull TextView btnLogin, @NonNull EditText etCode,
      @NonNull EditText etPhone, @NonNull TextView ivLogo, @NonNull ConstraintLayout layoutCode,
      @NonNull ConstraintLayout layoutPhone, @NonNull LinearLayout llCodeLoginProtocol,
      @NonNull AppCompatSpinner spinnerPhone, @NonNull FrameLayout spinnerPhoneLayout,
      @NonNull ConstraintLayout titleLayoutId, @NonNull TextView tvCodeHint,
      @NonNull TextView tvCodeTitle, @NonNull TextView tvPhoneTitle) {
    this.rootView = rootView;
    this.btnCodeLogin = btnCodeLogin;
    this.btnContractPrivacyServiceId = btnContractPrivacyServiceId;
    this.btnContractProtocolCbId = btnContractProtocolCbId;
    this.btnContractServiceProtocolId = btnContractServiceProtocolId;
    this.btnContractTitleId = btnContractTitleId;
    this.btnLogin = btnLogin;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.ivLogo = ivLogo;
    this.layoutCode = layoutCode;
    this.layoutPhone = layoutPhone;
    this.llCodeLoginProtocol = llCodeLoginProtocol;
    this.spinnerPhone = spinnerPhone;
    this.spinnerPhoneLayout = spinnerPhoneLayout;
    this.titleLayoutId = titleLayoutId;
    this.tvCodeHint = tvCodeHint;
    this.tvCodeTitle = tvCodeTitle;
    this.tvPhoneTitle = tvPhoneTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no container gives the root layout params, and nothing
   * is attached.
   */
  @NonNull
  public static ActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the layout's root. The parent is
    // passed only so suitable layout params are generated.
    View root = inflater.inflate(R.layout.activity_code_login, parent, false);
    // Attachment happens here, after inflation. attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCodeLoginBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id for the error message.
    int id;
    // Each failed lookup breaks out of this block with id still set to the id just tried, so the
    // error names the first missing view and the remaining lookups are skipped.
    missingId: {
      // The order is fixed. For example, if btn_login and tv_phone_title were both absent, the
      // message would name btn_login, because it is checked earlier.
      id = R.id.btn_code_login;
      TextView btnCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnCodeLogin == null) {
        break missingId;
      }

      id = R.id.btn_contract_privacy_service_id;
      TextView btnContractPrivacyServiceId = ViewBindings.findChildViewById(rootView, id);
      if (btnContractPrivacyServiceId == null) {
        break missingId;
      }

      id = R.id.btn_contract_protocol_cb_id;
      CheckBox btnContractProtocolCbId = ViewBindings.findChildViewById(rootView, id);
      if (btnContractProtocolCbId == null) {
        break missingId;
      }

      id = R.id.btn_contract_service_protocol_id;
      TextView btnContractServiceProtocolId = ViewBindings.findChildViewById(rootView, id);
      if (btnContractServiceProtocolId == null) {
        break missingId;
      }

      id = R.id.btn_contract_title_id;
      TextView btnContractTitleId = ViewBindings.findChildViewById(rootView, id);
      if (btnContractTitleId == null) {
        break missingId;
      }

      id = R.id.btn_login;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      TextView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.layout_code;
      ConstraintLayout layoutCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutCode == null) {
        break missingId;
      }

      id = R.id.layout_phone;
      ConstraintLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.ll_code_login_protocol;
      LinearLayout llCodeLoginProtocol = ViewBindings.findChildViewById(rootView, id);
      if (llCodeLoginProtocol == null) {
        break missingId;
      }

      id = R.id.spinner_phone;
      AppCompatSpinner spinnerPhone = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPhone == null) {
        break missingId;
      }

      id = R.id.spinner_phone_layout;
      FrameLayout spinnerPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPhoneLayout == null) {
        break missingId;
      }

      // No lookup and no missing-id check here, because the root itself is reused and cannot be
      // missing. id keeps the spinner_phone_layout value until the next assignment.
      ConstraintLayout titleLayoutId = (ConstraintLayout) rootView;

      id = R.id.tv_code_hint;
      TextView tvCodeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeHint == null) {
        break missingId;
      }

      id = R.id.tv_code_title;
      TextView tvCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_phone_title;
      TextView tvPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTitle == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeeded. The cast requires the layout root to
      // be a ConstraintLayout, and the same object is passed as both root and titleLayoutId.
      return new ActivityCodeLoginBinding((ConstraintLayout) rootView, btnCodeLogin,
          btnContractPrivacyServiceId, btnContractProtocolCbId, btnContractServiceProtocolId,
          btnContractTitleId, btnLogin, etCode, etPhone, ivLogo, layoutCode, layoutPhone,
          llCodeLoginProtocol, spinnerPhone, spinnerPhoneLayout, titleLayoutId, tvCodeHint,
          tvCodeTitle, tvPhoneTitle);
    }
    // getResourceName gives the package:type/entry form of the id, so the exception message is
    // readable rather than numeric.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
