/*
 * Shows the signed-in user's profile screen. It binds the layout, acts as the click listener for
 * every entry row, and watches the view model's banner and coin data to fill the banner pager and
 * the balance. Profile data is requested on init, on resume after a pause, and when the fragment
 * is shown again. `updateUserInfo` stores and renders whatever profile arrives. Tapping the top-up
 * button opens a popup instead of a payment page.
 */
package com.cyvivio.app.main.user.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.main.user.activity.ModifyNickNameActivity
import com.cyvivio.app.main.user.bean.BannerInfo
import com.cyvivio.app.main.user.bean.LeCoinBean
import com.cyvivio.app.main.user.bean.UserInfoBean
import com.cyvivio.app.main.web.activity.WebActivity
import com.cyvivio.app.widget.adapter.NewBitmapPagerAdapter
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.AppUtil
import com.cyvivio.common.ThemeUtil
import com.cyvivio.databinding.FragmentHyUserBinding
import com.cyvivio.util.AppManager
import com.cyvivio.util.ServerManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.UIUtils

class HyUserFragment : BaseUserFragment(), View.OnClickListener {
    /**
     * Stays null until `initLayout` binds it, so every later access uses safe calls and does
     * nothing before then.
     */
    private var binding: FragmentHyUserBinding? = null
    /**
     * Built in `initBannerViewPager`. The banner observer reaches it only through a posted
     * runnable and null-safe calls.
     */
    private var imageBannerAdapter: NewBitmapPagerAdapter<BannerInfo>? = null

    override fun initLayout(view: View?) {
        // With a null argument it falls back to `requireView`, which throws if the fragment has no
        // view yet.
        val rootView = view ?: requireView()
        binding = FragmentHyUserBinding.bind(rootView).apply {
            titleLayoutId.tvCenterTitle.text = getString(R.string.nav_menu_user)
            titleLayoutId.btnBack.visibility = View.GONE
            // Each row registers this fragment, and `onClick` tells the rows apart by view id.
            hyUserTop.setOnClickListener(this@HyUserFragment)
            layoutMessage.setOnClickListener(this@HyUserFragment)
            layoutFeedback.setOnClickListener(this@HyUserFragment)
            layoutCustomerService.setOnClickListener(this@HyUserFragment)
            layoutSetting.setOnClickListener(this@HyUserFragment)
            layoutOrder.setOnClickListener(this@HyUserFragment)
            tvGoPay.setOnClickListener(this@HyUserFragment)
            flLeCoinPay.setOnClickListener(this@HyUserFragment)
            layoutIntroduction.setOnClickListener(this@HyUserFragment)
            layoutAppShare.setOnClickListener(this@HyUserFragment)
            tvCustomerServiceInfo.text = ServerManager.getCustomerServiceTel()
        }
    }

    private fun initBannerViewPager() {
        val context = context
        val pageRadius = UIUtils.dp2px(context, 4f)
        // Page width is the screen width minus 24dp; for example, a 1080px screen at density 3
        // gives 1080 - 72 = 1008px.
        val pageWidth = UIUtils.getDisplayMetrics(context).widthPixels - UIUtils.dp2px(context, 24f)
        val pageHeight = UIUtils.dp2px(context, 78f)
        // The lambda runs for each page. It makes the image open the banner link only when the
        // link is non-empty, and returns the image URL that matches the current theme.
        imageBannerAdapter = NewBitmapPagerAdapter(context, pageRadius, pageWidth, pageHeight) { data: BannerInfo, imageView: ImageView ->
            imageView.setOnClickListener { v: View? ->
                if (!TextUtils.isEmpty(data.link)) WebActivity.startWebActivity(this@HyUserFragment.context, data.link, "")
            }
            if (ThemeUtil.isBlackTheme(this@HyUserFragment.context)) data.imgBlack else data.imgWhite
        }
        // Shown while no banner images have been supplied.
        imageBannerAdapter?.setDefaultImageSource(R.mipmap.home_banner)
        binding?.let {
            it.bannerViewPagerId.offscreenPageLimit = 4
            it.bannerViewPagerId.currentItem = 0
            it.bannerViewPagerId.adapter = imageBannerAdapter
            // The guide stays hidden until the observer sees more than one banner.
            it.imagePagerGuideId.visibility = View.INVISIBLE
        }
        val checkedColor = UIUtils.getColorByAttr(context, R.attr.home_banner_pager_guide_checked)
        val defaultColor = UIUtils.getColorByAttr(context, R.attr.home_banner_pager_guide_default)
        binding?.imagePagerGuideId?.setColors(defaultColor, checkedColor)
    }

    override fun initChildData() {
        // A null list hides the open-account image, while the banner pager keeps its state.
        userViewModel.getUserBanner().observe(this) { banners: List<BannerInfo>? ->
            if (null != banners) {
                // The banner work is queued through `post` rather than run inside the observer
                // callback.
                post(Runnable {
                    LogUtils.DEBUG.d(this.javaClass.simpleName, "个人中心banner，数量：" + banners.size)
                    for (bannerInfo in banners) {
                        LogUtils.DEBUG.d(this.javaClass.simpleName, "imgWhite=" + bannerInfo.imgWhite + "\n imgBlack=" + bannerInfo.imgBlack)
                    }
                    imageBannerAdapter?.normalReplace(banners)
                    // With zero items the current page is left alone. With one item it becomes 0,
                    // and otherwise 1; for example, 3 banners select page 1 at once, then the
                    // nested post moves back to page 0.
                    if ((imageBannerAdapter?.count ?: 0) >= 1)
                        binding?.bannerViewPagerId?.currentItem = if (imageBannerAdapter?.count == 1) 0 else 1
                    if (banners.size > 1) {
                        binding?.let {
                            it.imagePagerGuideId.visibility = View.VISIBLE
                            // Builds one indicator per banner with index 0 marked, and the post
                            // below checks 0 again after layout.
                            it.imagePagerGuideId.fill(banners.size, 0)
                        }
                        this@HyUserFragment.post {
                            binding?.let {
                                it.imagePagerGuideId.checked(0)
                                it.bannerViewPagerId.currentItem = 0
                            }
                        }
                    } else {
                        binding?.bannerViewPagerId?.currentItem = 0
                    }
                    binding?.bannerViewPagerId?.visibility = View.VISIBLE
                })
            } else {
                binding?.ivHyUserOpenAccount?.visibility = View.GONE
            }
        }
        // A null bean leaves the previously shown balance in place.
        userViewModel.getLeCoinData().observe(this) { leCoinBean: LeCoinBean? ->
            leCoinBean?.let {
                binding?.tvBalance?.text = it.balance
            }
        }

        //获取当前用户信息
        userViewModel.requestUserInfo()
        // Both requests go out before `initBannerViewPager` creates the adapter. Banner results
        // only touch the adapter inside a post and through null-safe calls.
        userViewModel.getUserBanner_2()
        initBannerViewPager()
    }

    override fun onResume() {
        // The profile is re-requested only when coming back from a pause, but the coin balance is
        // requested on every resume.
        if (isPaused) userViewModel.requestUserInfo()
        super.onResume()
        //获取leCoin信息
        userViewModel.requestGetMyLeCoin()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.hy_user_top -> toUserCenter()
            R.id.layout_message -> {
                // Opening the message centre also hides the local hint and broadcasts an action so
                // other receivers can clear their red point.
                WebActivity.startWebActivity(context, AppManager.getH5Url(context, "messageCentre"), R.string.news_home_center_title)
                binding?.tvMessageHint?.visibility = View.GONE
                AppUtil.sendLocalBroadcast(context, "action.clear_msg_push_red_point")
            }
            R.id.layout_feedback -> toFeedbackPage()
            R.id.layout_customer_service -> {
                toCustomerService()
            }
            R.id.layout_setting -> toSettingPage()
            R.id.layout_order -> WebActivity.startWebActivity(context, AppManager.getH5Url(context, "myOrder"), R.string.user_fragment_tv_order)
            // `view` can be null here and is passed as the popup's parent.
            R.id.tv_go_pay -> showRecharge(mActivity, view)
            R.id.fl_le_coin_pay -> WebActivity.startWebActivity(context, AppManager.getH5Url(context, "myCoin"), R.string.user_fragment_tv_le_coin)
            // Passes 2 to the nickname screen, which appears to open it in a different mode.
            R.id.layout_introduction -> ModifyNickNameActivity.start(mActivity, 2)
            R.id.layout_app_share -> {
                val context = context
                WebActivity.startWebActivity(context, AppManager.getH5Url(context, "download"), "")
            }
            else -> {}
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hy_user
    }

    override fun isSetDefaultBackground(): Boolean {
        return false
    }

    /**
     * A null user is ignored. Otherwise the bean is saved through `AccountUtil` before the name,
     * mobile and avatar are shown.
     */
    override fun updateUserInfo(user: UserInfoBean?) {
        user?.let {
            AccountUtil.putUserInfo(context, user)
            binding?.tvHyUserName?.text = user.nickName
            binding?.tvHyUserAccount?.text = user.mobile
            val emptyRes = UIUtils.getResourceIdByAttr(context, R.attr.user_default_icon)
            // Memory and disk caching are both off, so the avatar is fetched again each time. The
            // theme's default icon serves as both placeholder and error image.
            val ops = RequestOptions.circleCropTransform()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(emptyRes)
                    .placeholder(emptyRes)
            binding?.ivHyUserIcon?.let {
                // `requireActivity` throws if the fragment is detached when a profile arrives.
                Glide.with(requireActivity())
                    .load(user.pic)
                    .apply(ops)
                    .into(it)
            }
        }
    }

    fun showRecharge(context: Context, parent: View?) {
        // Inflated with no root, and the popup below is sized to fill the parent in both
        // directions.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_product_tips, null)
        val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val tvSure = view.findViewById<TextView>(R.id.tvSure)
        val tvTips = view.findViewById<TextView>(R.id.tvTips)
        val ivClose = view.findViewById<ImageView>(R.id.ivClose)

        val tips = "线上充值暂未上线，如需充值请 联系客户电话：<font color='#2F78E3'>${ServerManager.getCustomerServiceTel()}</font>进行 人工充值"
        // `fromHtml` turns the font tag into styled text, so the service phone number shows in a
        // separate colour. Tapping the text goes to customer service.
        tvTips.text = Html.fromHtml(tips)
        tvTips.setOnClickListener { toCustomerService() }
        // The close icon and the confirm button share this single dismiss listener.
        val listener = View.OnClickListener {
            window.dismiss()
        }
        ivClose.setOnClickListener(listener)
        tvSure.setOnClickListener(listener)

        // Being focusable and outside-touchable, together with a background drawable, lets back
        // presses and outside taps dismiss the popup.
        window.isFocusable = true
        window.setBackgroundDrawable(ColorDrawable(0x00000000))
        window.isOutsideTouchable = true
        window.setOnDismissListener { if (window.isShowing) window.dismiss() }
        window.showAtLocation(parent, Gravity.CENTER, 0, 0)
    }

    override fun onFragmentShown(isInitDone: Boolean) {
        // Profile is refreshed only once the base class reports init as done.
        if (isInitDone) userViewModel.requestUserInfo()
    }
}
