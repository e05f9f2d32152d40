/*
 * Binds the fragment_hy_user layout: inflate creates the tree, bind resolves twenty child views by
 * id, and the private constructor stores them with the root in final public fields. The included
 * title bar is the one lookup not stored directly: its view is handed to
 * ItemAppTitleBlueBinding.bind, and the resulting object is kept in titleLayoutId. Lookups run top
 * to bottom and stop at the first null, which becomes a NullPointerException naming the missing
 * id, so a built holder never has a null field. The LinearLayout cast of the root is the last
 * check.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.cyvivio.R;
import com.cyvivio.app.widget.CirclePagerGuideView;

/**
 * Holds the views of fragment_hy_user. User tab: header with avatar, name and account; banner
 * pager with its dots; coin balance; the menu rows.
 */
public final class FragmentHyUserBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds a nested binding rather than a view; the title bar's views are reached through this
     * object.
     */
    @NonNull
    public final ItemAppTitleBlueBinding titleLayoutId;

    @NonNull
    public final LinearLayout hyUserTop;

    @NonNull
    public final ImageView ivHyUserIcon;

    @NonNull
    public final TextView tvHyUserName;

    @NonNull
    public final TextView tvHyUserAccount;

    @NonNull
    public final ImageView ivHyUserOpenAccount;

    @NonNull
    public final ViewPager bannerViewPagerId;

    /**
     * The banner pager and its indicator are looked up independently and bind does not connect
     * them, so pairing them is left to the code that uses this holder.
     */
    @NonNull
    public final CirclePagerGuideView imagePagerGuideId;

    @NonNull
    public final FrameLayout flLeCoinPay;

    @NonNull
    public final TextView tvBalance;

    @NonNull
    public final TextView tvGoPay;

    @NonNull
    public final LinearLayout layoutMessage;

    @NonNull
    public final TextView tvMessageHint;

    @NonNull
    public final LinearLayout layoutOrder;

    @NonNull
    public final LinearLayout layoutFeedback;

    @NonNull
    public final LinearLayout layoutCustomerService;

    @NonNull
    public final TextView tvCustomerServiceInfo;

    @NonNull
    public final LinearLayout layoutIntroduction;

    @NonNull
    public final LinearLayout layoutAppShare;

    @NonNull
    public final LinearLayout layoutSetting;

    /**
     * Private; the only caller is bind, which passes the root first and then the twenty looked-up
     * values in field order.
     */
    private FragmentHyUserBinding(@NonNull LinearLayout rootView,
            @NonNull ItemAppTitleBlueBinding titleLayoutId, @NonNull LinearLayout hyUserTop,
            @NonNull ImageView ivHyUserIcon, @NonNull TextView tvHyUserName,
            @NonNull TextView tvHyUserAccount, @NonNull ImageView ivHyUserOpenAccount,
            @NonNull ViewPager bannerViewPagerId, @NonNull CirclePagerGuideView imagePagerGuideId,
            @NonNull FrameLayout flLeCoinPay, @NonNull TextView tvBalance,
            @NonNull TextView tvGoPay, @NonNull LinearLayout layoutMessage,
            @NonNull TextView tvMessageHint, @NonNull LinearLayout layoutOrder,
            @NonNull LinearLayout layoutFeedback, @NonNull LinearLayout layoutCustomerService,
            @NonNull TextView tvCustomerServiceInfo, @NonNull LinearLayout layoutIntroduction,
            @NonNull LinearLayout layoutAppShare, @NonNull LinearLayout layoutSetting) {
        this.rootView = rootView;
        this.titleLayoutId = titleLayoutId;
        this.hyUserTop = hyUserTop;
        this.ivHyUserIcon = ivHyUserIcon;
        this.tvHyUserName = tvHyUserName;
        this.tvHyUserAccount = tvHyUserAccount;
        this.ivHyUserOpenAccount = ivHyUserOpenAccount;
        this.bannerViewPagerId = bannerViewPagerId;
        this.imagePagerGuideId = imagePagerGuideId;
        this.flLeCoinPay = flLeCoinPay;
        this.tvBalance = tvBalance;
        this.tvGoPay = tvGoPay;
        this.layoutMessage = layoutMessage;
        this.tvMessageHint = tvMessageHint;
        this.layoutOrder = layoutOrder;
        this.layoutFeedback = layoutFeedback;
        this.layoutCustomerService = layoutCustomerService;
        this.tvCustomerServiceInfo = tvCustomerServiceInfo;
        this.layoutIntroduction = layoutIntroduction;
        this.layoutAppShare = layoutAppShare;
        this.layoutSetting = layoutSetting;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root given to bind, typed as LinearLayout so callers need no cast.
        return rootView;
    }

    @NonNull
    public static FragmentHyUserBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so no container supplies layout params and the root's layout_ attributes
        // are not applied; prefer the three-argument form when a container is known.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHyUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the layout root; attaching is done by hand.
        View root = inflater.inflate(R.layout.fragment_hy_user, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it without a
        // check; false leaves adding the root to the caller.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHyUserBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its resource name.
        int id;
        // The labelled block gives one exit for all twenty checks; id always holds the id most
        // recently tried, which is the failing one when the block is left by break.
        missingId: {
            id = R.id.title_layout_id;
            // Kept as a plain View, since typed access comes from the nested binding built next.
            View titleLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (titleLayoutId == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so anything it throws surfaces before a missing
            // hy_user_top or any later view can be reported.
            ItemAppTitleBlueBinding binding_titleLayoutId = ItemAppTitleBlueBinding.bind(titleLayoutId);

            id = R.id.hy_user_top;
            // From here on each result is cast to its declared type at assignment, so a view found
            // under the right id but of another class throws ClassCastException instead of the
            // missing-view error.
            LinearLayout hyUserTop = ViewBindings.findChildViewById(rootView, id);
            if (hyUserTop == null) {
                break missingId;
            }

            id = R.id.iv_hy_user_icon;
            ImageView ivHyUserIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivHyUserIcon == null) {
                break missingId;
            }

            id = R.id.tv_hy_user_name;
            TextView tvHyUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvHyUserName == null) {
                break missingId;
            }

            id = R.id.tv_hy_user_account;
            TextView tvHyUserAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvHyUserAccount == null) {
                break missingId;
            }

            id = R.id.iv_hy_user_open_account;
            ImageView ivHyUserOpenAccount = ViewBindings.findChildViewById(rootView, id);
            if (ivHyUserOpenAccount == null) {
                break missingId;
            }

            id = R.id.banner_view_pager_id;
            ViewPager bannerViewPagerId = ViewBindings.findChildViewById(rootView, id);
            if (bannerViewPagerId == null) {
                break missingId;
            }

            id = R.id.image_pager_guide_id;
            // The indicator is typed as the app's CirclePagerGuideView, so a plain View under
            // image_pager_guide_id would fail the cast here.
            CirclePagerGuideView imagePagerGuideId = ViewBindings.findChildViewById(rootView, id);
            if (imagePagerGuideId == null) {
                break missingId;
            }

            id = R.id.fl_le_coin_pay;
            FrameLayout flLeCoinPay = ViewBindings.findChildViewById(rootView, id);
            if (flLeCoinPay == null) {
                break missingId;
            }

            id = R.id.tv_balance;
            TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvBalance == null) {
                break missingId;
            }

            id = R.id.tv_go_pay;
            TextView tvGoPay = ViewBindings.findChildViewById(rootView, id);
            if (tvGoPay == null) {
                break missingId;
            }

            id = R.id.layout_message;
            LinearLayout layoutMessage = ViewBindings.findChildViewById(rootView, id);
            if (layoutMessage == null) {
                break missingId;
            }

            id = R.id.tv_message_hint;
            TextView tvMessageHint = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageHint == null) {
                break missingId;
            }

            id = R.id.layout_order;
            LinearLayout layoutOrder = ViewBindings.findChildViewById(rootView, id);
            if (layoutOrder == null) {
                break missingId;
            }

            id = R.id.layout_feedback;
            LinearLayout layoutFeedback = ViewBindings.findChildViewById(rootView, id);
            if (layoutFeedback == null) {
                break missingId;
            }

            id = R.id.layout_customer_service;
            LinearLayout layoutCustomerService = ViewBindings.findChildViewById(rootView, id);
            if (layoutCustomerService == null) {
                break missingId;
            }

            id = R.id.tv_customer_service_info;
            TextView tvCustomerServiceInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomerServiceInfo == null) {
                break missingId;
            }

            id = R.id.layout_introduction;
            LinearLayout layoutIntroduction = ViewBindings.findChildViewById(rootView, id);
            if (layoutIntroduction == null) {
                break missingId;
            }

            id = R.id.layout_app_share;
            LinearLayout layoutAppShare = ViewBindings.findChildViewById(rootView, id);
            if (layoutAppShare == null) {
                break missingId;
            }

            id = R.id.layout_setting;
            LinearLayout layoutSetting = ViewBindings.findChildViewById(rootView, id);
            // Last lookup: its absence is reported only when all nineteen earlier lookups have
            // succeeded.
            if (layoutSetting == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new FragmentHyUserBinding((LinearLayout) rootView, binding_titleLayoutId,
                    hyUserTop, ivHyUserIcon, tvHyUserName, tvHyUserAccount, ivHyUserOpenAccount,
                    bannerViewPagerId, imagePagerGuideId, flLeCoinPay, tvBalance, tvGoPay,
                    layoutMessage, tvMessageHint, layoutOrder, layoutFeedback,
                    layoutCustomerService, tvCustomerServiceInfo, layoutIntroduction,
                    layoutAppShare, layoutSetting);
        }
        // Example: with both tv_balance and tv_go_pay missing, the break happens at tv_balance, so
        // the message names only id/tv_balance; tv_go_pay is reported on a later run once
        // tv_balance is present.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
