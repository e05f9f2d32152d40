/*
 * Holds direct references to the views of the fragment_hy_home layout, whose root is a
 * ConstraintLayout. An instance comes from one of the inflate methods, which inflate the layout
 * and hand its root to bind, or from bind called on a view that is already inflated. bind looks up
 * the 32 required child views one by one in a fixed order. It calls the private constructor only
 * after every lookup has succeeded, so each public field is non-null once an instance exists. The
 * first absent id stops binding with a NullPointerException that names it.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvivio.R;
import com.cyvivio.app.main.market.widget.NewNestedScrollView;
import com.cyvivio.app.widget.CirclePagerGuideView;
import com.cyvivio.app.widget.WrapContentHeightViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Final, with a private constructor, so bind is the only place an instance is built; both inflate
 * overloads end in bind.
 */
public final class FragmentHyHomeBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; it is private, so callers reach it only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardHyHomeChance;

  @NonNull
  public final CardView cardHyHomeReview;

  @NonNull
  public final ConstraintLayout clHyHomeBanner;

  @NonNull
  public final ConstraintLayout clHyHomeReview;

  @NonNull
  public final ConstraintLayout clHyHomeSearch;

  @NonNull
  public final CirclePagerGuideView cpgCenterBanner;

  @NonNull
  public final CirclePagerGuideView cpgHyHomeLive;

  /**
   * The only ViewPager2 among the fields; it takes a RecyclerView.Adapter, whereas vpHomeBottom
   * and vpHyLiveBanner, typed as ViewPager, take a PagerAdapter.
   */
  @NonNull
  public final ViewPager2 functionPager;

  @NonNull
  public final CirclePagerGuideView functionPagerGuideId;

  @NonNull
  public final WrapContentHeightViewPager homeHyBannerPager;

  @NonNull
  public final ImageView homeHyMsg;

  @NonNull
  public final TextView homeServiceMsgBadgeId;

  @NonNull
  public final CirclePagerGuideView imagePagerGuideId;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout llHyHomeReview;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TextView msgBadgeId;

  @NonNull
  public final NewNestedScrollView nsvHyHome;

  @NonNull
  public final RecyclerView rvHyHomeChance;

  @NonNull
  public final TextView searchEtInputId;

  /**
   * Typed as plain View, so bind accepts any kind of view under space_id, and callers get only
   * View methods without a cast.
   */
  @NonNull
  public final View spaceId;

  @NonNull
  public final SwipeRefreshLayout srlHyHome;

  @NonNull
  public final TextView tvHyHomeChanceMore;

  @NonNull
  public final TextView tvHyHomeChanceMoreInto;

  @NonNull
  public final TextView tvHyHomeChanceTitle;

  @NonNull
  public final TextView tvHyHomeReviewMore;

  @NonNull
  public final TextView tvHyHomeReviewTitle;

  @NonNull
  public final TextView tvHyNoChance;

  @NonNull
  public final TextView tvHyNoReview;

  @NonNull
  public final WrapContentHeightViewPager vpCenterBanner;

  /**
   * vpHomeBottom and vpHyLiveBanner are plain androidx ViewPager, while homeHyBannerPager and
   * vpCenterBanner use the WrapContentHeightViewPager type from this app's widget package.
   */
  @NonNull
  public final ViewPager vpHomeBottom;

  @NonNull
  public final ViewPager vpHyLiveBanner;

  /**
   * Only stores references and checks nothing; it relies on bind to pass the 33 views, root first,
   * in field order and all non-null.
   */
  private FragmentHyHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardHyHomeChance, @NonNull CardView cardHyHomeReview,
      @NonNull ConstraintLayout clHyHomeBanner, @NonNull ConstraintLayout clHyHomeReview,
      @NonNull ConstraintLayout clHyHomeSearch, @NonNull CirclePagerGuideView cpgCenterBanner,
      @NonNull CirclePagerGuideView cpgHyHomeLive, @NonNull ViewPager2 functionPager,
      @NonNull CirclePagerGuideView functionPagerGuideId,
      @NonNull WrapContentHeightViewPager homeHyBannerPager, @NonNull ImageView homeHyMsg,
      @NonNull TextView homeServiceMsgBadgeId, @NonNull CirclePagerGuideView imagePagerGuideId,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout llHyHomeReview,
      @NonNull MagicIndicator magicIndicator, @NonNull TextView msgBadgeId,
      @NonNull NewNestedScrollView nsvHyHome, @NonNull RecyclerView rvHyHomeChance,
      @NonNull TextView searchEtInputId, @NonNull View spaceId,
      @NonNull SwipeRefreshLayout srlHyHome, @NonNull TextView tvHyHomeChanceMore,
      @NonNull TextView tvHyHomeChanceMoreInto, @NonNull TextView tvHyHomeChanceTitle,
      @NonNull TextView tvHyHomeReviewMore, @NonNull TextView tvHyHomeReviewTitle,
      @NonNull TextView tvHyNoChance, @NonNull TextView tvHyNoReview,
      @NonNull WrapContentHeightViewPager vpCenterBanner, @NonNull ViewPager vpHomeBottom,
      @NonNull ViewPager vpHyLiveBanner) {
    this.rootView = rootView;
    this.cardHyHomeChance = cardHyHomeChance;
    this.cardHyHomeReview = cardHyHomeReview;
    this.clHyHomeBanner = clHyHomeBanner;
    this.clHyHomeReview = clHyHomeReview;
    this.clHyHomeSearch = clHyHomeSearch;
    this.cpgCenterBanner = cpgCenterBanner;
    this.cpgHyHomeLive = cpgHyHomeLive;
    this.functionPager = functionPager;
    this.functionPagerGuideId = functionPagerGuideId;
    this.homeHyBannerPager = homeHyBannerPager;
    this.homeHyMsg = homeHyMsg;
    this.homeServiceMsgBadgeId = homeServiceMsgBadgeId;
    this.imagePagerGuideId = imagePagerGuideId;
    this.linearLayout3 = linearLayout3;
    this.llHyHomeReview = llHyHomeReview;
    this.magicIndicator = magicIndicator;
    this.msgBadgeId = msgBadgeId;
    this.nsvHyHome = nsvHyHome;
    this.rvHyHomeChance = rvHyHomeChance;
    this.searchEtInputId = searchEtInputId;
    this.spaceId = spaceId;
    this.srlHyHome = srlHyHome;
    this.tvHyHomeChanceMore = tvHyHomeChanceMore;
    this.tvHyHomeChanceMoreInto = tvHyHomeChanceMoreInto;
    this.tvHyHomeChanceTitle = tvHyHomeChanceTitle;
    this.tvHyHomeReviewMore = tvHyHomeReviewMore;
    this.tvHyHomeReviewTitle = tvHyHomeReviewTitle;
    this.tvHyNoChance = tvHyNoChance;
    this.tvHyNoReview = tvHyNoReview;
    this.vpCenterBanner = vpCenterBanner;
    this.vpHomeBottom = vpHomeBottom;
    this.vpHyLiveBanner = vpHyLiveBanner;
  }

  /**
   * Returns the view bind received; the ConstraintLayout return type narrows the View declared by
   * ViewBinding, so callers need no cast for layout-specific calls.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_ attributes are not turned
   * into LayoutParams and the caller must add the view to a container itself.
   */
  @NonNull
  public static FragmentHyHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument overload with a null parent and false, so both paths share
    // the same inflate-then-bind steps.
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build LayoutParams for the root from parent's type, even when
   * attachToParent is false.
   */
  @NonNull
  public static FragmentHyHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false because LayoutInflater would otherwise return parent instead
    // of the inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_hy_home, parent, false);
    // Attaching is done by hand here; attachToParent true with a null parent throws
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated root, whether or not it was attached.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere; the subtree must hold all 32 ids with views of the
   * declared types, and rootView itself must be a ConstraintLayout.
   */
  @NonNull
  public static FragmentHyHomeBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so after a break it still holds the id that failed.
    int id;
    // Labeled block: break missingId skips to the error path below, and the block's only normal
    // exit is its return statement.
    missingId: {
      // findChildViewById searches the views under rootView and returns null when none has this
      // id; its result is assigned to the declared type, so a view of another class under the id
      // fails with ClassCastException rather than returning null.
      id = R.id.card_hy_home_chance;
      CardView cardHyHomeChance = ViewBindings.findChildViewById(rootView, id);
      // Checks run in this order and stop at the first miss: if card_hy_home_chance and
      // tv_hy_no_review were both absent, only card_hy_home_chance would be reported.
      if (cardHyHomeChance == null) {
        break missingId;
      }

      id = R.id.card_hy_home_review;
      CardView cardHyHomeReview = ViewBindings.findChildViewById(rootView, id);
      if (cardHyHomeReview == null) {
        break missingId;
      }

      id = R.id.cl_hy_home_banner;
      ConstraintLayout clHyHomeBanner = ViewBindings.findChildViewById(rootView, id);
      if (clHyHomeBanner == null) {
        break missingId;
      }

      id = R.id.cl_hy_home_review;
      ConstraintLayout clHyHomeReview = ViewBindings.findChildViewById(rootView, id);
      if (clHyHomeReview == null) {
        break missingId;
      }

      id = R.id.cl_hy_home_search;
      ConstraintLayout clHyHomeSearch = ViewBindings.findChildViewById(rootView, id);
      if (clHyHomeSearch == null) {
        break missingId;
      }

      id = R.id.cpg_center_banner;
      CirclePagerGuideView cpgCenterBanner = ViewBindings.findChildViewById(rootView, id);
      if (cpgCenterBanner == null) {
        break missingId;
      }

      id = R.id.cpg_hy_home_live;
      CirclePagerGuideView cpgHyHomeLive = ViewBindings.findChildViewById(rootView, id);
      if (cpgHyHomeLive == null) {
        break missingId;
      }

      // The one lookup typed as ViewPager2; a plain ViewPager under function_pager would fail the
      // assignment.
      id = R.id.function_pager;
      ViewPager2 functionPager = ViewBindings.findChildViewById(rootView, id);
      if (functionPager == null) {
        break missingId;
      }

      id = R.id.function_pager_guide_id;
      CirclePagerGuideView functionPagerGuideId = ViewBindings.findChildViewById(rootView, id);
      if (functionPagerGuideId == null) {
        break missingId;
      }

      id = R.id.home_hy_banner_pager;
      WrapContentHeightViewPager homeHyBannerPager = ViewBindings.findChildViewById(rootView, id);
      if (homeHyBannerPager == null) {
        break missingId;
      }

      id = R.id.home_hy_msg;
      ImageView homeHyMsg = ViewBindings.findChildViewById(rootView, id);
      if (homeHyMsg == null) {
        break missingId;
      }

      id = R.id.home_service_msg_badge_id;
      TextView homeServiceMsgBadgeId = ViewBindings.findChildViewById(rootView, id);
      if (homeServiceMsgBadgeId == null) {
        break missingId;
      }

      id = R.id.image_pager_guide_id;
      CirclePagerGuideView imagePagerGuideId = ViewBindings.findChildViewById(rootView, id);
      if (imagePagerGuideId == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.ll_hy_home_review;
      LinearLayout llHyHomeReview = ViewBindings.findChildViewById(rootView, id);
      if (llHyHomeReview == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.msg_badge_id;
      TextView msgBadgeId = ViewBindings.findChildViewById(rootView, id);
      if (msgBadgeId == null) {
        break missingId;
      }

      id = R.id.nsv_hy_home;
      NewNestedScrollView nsvHyHome = ViewBindings.findChildViewById(rootView, id);
      if (nsvHyHome == null) {
        break missingId;
      }

      id = R.id.rv_hy_home_chance;
      RecyclerView rvHyHomeChance = ViewBindings.findChildViewById(rootView, id);
      if (rvHyHomeChance == null) {
        break missingId;
      }

      id = R.id.search_et_input_id;
      TextView searchEtInputId = ViewBindings.findChildViewById(rootView, id);
      if (searchEtInputId == null) {
        break missingId;
      }

      // Any View subclass passes this lookup, since the target type is View.
      id = R.id.space_id;
      View spaceId = ViewBindings.findChildViewById(rootView, id);
      if (spaceId == null) {
        break missingId;
      }

      id = R.id.srl_hy_home;
      SwipeRefreshLayout srlHyHome = ViewBindings.findChildViewById(rootView, id);
      if (srlHyHome == null) {
        break missingId;
      }

      id = R.id.tv_hy_home_chance_more;
      TextView tvHyHomeChanceMore = ViewBindings.findChildViewById(rootView, id);
      if (tvHyHomeChanceMore == null) {
        break missingId;
      }

      id = R.id.tv_hy_home_chance_more_into;
      TextView tvHyHomeChanceMoreInto = ViewBindings.findChildViewById(rootView, id);
      if (tvHyHomeChanceMoreInto == null) {
        break missingId;
      }

      id = R.id.tv_hy_home_chance_title;
      TextView tvHyHomeChanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHyHomeChanceTitle == null) {
        break missingId;
      }

      id = R.id.tv_hy_home_review_more;
      TextView tvHyHomeReviewMore = ViewBindings.findChildViewById(rootView, id);
      if (tvHyHomeReviewMore == null) {
        break missingId;
      }

      id = R.id.tv_hy_home_review_title;
      TextView tvHyHomeReviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHyHomeReviewTitle == null) {
        break missingId;
      }

      id = R.id.tv_hy_no_chance;
      TextView tvHyNoChance = ViewBindings.findChildViewById(rootView, id);
      if (tvHyNoChance == null) {
        break missingId;
      }

      id = R.id.tv_hy_no_review;
      TextView tvHyNoReview = ViewBindings.findChildViewById(rootView, id);
      if (tvHyNoReview == null) {
        break missingId;
      }

      id = R.id.vp_center_banner;
      WrapContentHeightViewPager vpCenterBanner = ViewBindings.findChildViewById(rootView, id);
      if (vpCenterBanner == null) {
        break missingId;
      }

      id = R.id.vp_home_bottom;
      ViewPager vpHomeBottom = ViewBindings.findChildViewById(rootView, id);
      if (vpHomeBottom == null) {
        break missingId;
      }

      // Last of the 32 lookups; getting past this check means every field value is non-null.
      id = R.id.vp_hy_live_banner;
      ViewPager vpHyLiveBanner = ViewBindings.findChildViewById(rootView, id);
      if (vpHyLiveBanner == null) {
        break missingId;
      }

      // rootView is cast only after all lookups succeed, so a missing child id is reported before
      // a root of the wrong type would cause ClassCastException.
      return new FragmentHyHomeBinding((ConstraintLayout) rootView, cardHyHomeChance,
          cardHyHomeReview, clHyHomeBanner, clHyHomeReview, clHyHomeSearch, cpgCenterBanner,
          cpgHyHomeLive, functionPager, functionPagerGuideId, homeHyBannerPager, homeHyMsg,
          homeServiceMsgBadgeId, imagePagerGuideId, linearLayout3, llHyHomeReview, magicIndicator,
          msgBadgeId, nsvHyHome, rvHyHomeChance, searchEtInputId, spaceId, srlHyHome,
          tvHyHomeChanceMore, tvHyHomeChanceMoreInto, tvHyHomeChanceTitle, tvHyHomeReviewMore,
          tvHyHomeReviewTitle, tvHyNoChance, tvHyNoReview, vpCenterBanner, vpHomeBottom,
          vpHyLiveBanner);
    }
    // Reached only through a break. The local String shares its name with the label, which Java
    // allows because labels have their own namespace; getResourceName turns id into a full name,
    // such as one ending in id/tv_hy_no_review.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull return true on every path, instead of handing back a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
