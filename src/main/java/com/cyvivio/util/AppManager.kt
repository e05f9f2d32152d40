/*
 * Central per-app configuration singleton. It supplies the fragments for the main menu and market
 * tabs, builds fragments from string names or integer flags, answers fixed feature switches for
 * login and display, and assembles H5 page URLs from the address tables held by
 * ServerManager.h5AddressImp. Most switches branch on ServerManager.APP_ID with HUIY as the only
 * branch. Because each `when` is used as an expression it must be exhaustive, so adding an app id
 * means adding a branch to every such method. Mutable state is limited to plain vars of this
 * object: the cached channel, the IM credentials and the server switch map.
 */
package com.cyvivio.util

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.cyvivio.R
import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.home.HyHomeFragment
import com.cyvivio.app.main.home.HyJinTanFragment
import com.cyvivio.app.main.home.HyThreeFragment
import com.cyvivio.app.main.info.fragment.AStockWebInfoFragment
import com.cyvivio.app.main.market.chart.fragment.ChartSettingsDescriptionFragment
import com.cyvivio.app.main.market.fragment.AgreementSigningFragment
import com.cyvivio.app.main.market.fragment.BeiJingMarketFragment
import com.cyvivio.app.main.market.fragment.BigViewPointFragment
import com.cyvivio.app.main.market.fragment.BvpProductOrderFragment
import com.cyvivio.app.main.market.fragment.BvpProductPayResultFragment
import com.cyvivio.app.main.market.fragment.ChoosePoolFragment
import com.cyvivio.app.main.market.fragment.DragonTigerStockFragment
import com.cyvivio.app.main.market.fragment.FinancialWisdomThrowFragment
import com.cyvivio.app.main.market.fragment.GemMarketFragment
import com.cyvivio.app.main.market.fragment.HSBlockFragment
import com.cyvivio.app.main.market.fragment.HyCourseFragment
import com.cyvivio.app.main.market.fragment.HyHSMarketFragmentKt
import com.cyvivio.app.main.market.fragment.IndexThermometerFragment
import com.cyvivio.app.main.market.fragment.InvestChanceFragment
import com.cyvivio.app.main.market.fragment.KcMarketFragment
import com.cyvivio.app.main.market.fragment.MarketFragment
import com.cyvivio.app.main.market.fragment.NorthFundFragment
import com.cyvivio.app.main.market.fragment.NorthSouthFundFragment
import com.cyvivio.app.main.market.fragment.RealTimeFragment
import com.cyvivio.app.main.market.fragment.RediscFragment
import com.cyvivio.app.main.market.fragment.RiseLimitDragonTigerFragment
import com.cyvivio.app.main.market.fragment.RiseLimitObserveFragment
import com.cyvivio.app.main.market.fragment.StrongestTuyereFragment
import com.cyvivio.app.main.market.fragment.npage.AllHSBlockFragment
import com.cyvivio.app.main.optional.fragment.HyOptionalFragment
import com.cyvivio.app.main.user.fragment.AccountSecurityFragment
import com.cyvivio.app.main.user.fragment.HyUserFragment
import com.cyvivio.app.main.user.fragment.VerificationCodeFragment
import com.cyvivio.app.main.user.model.AbstractModel
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.AppUtil
import com.cyvivio.common.BUtils
import com.cyvivio.common.ThemeUtil
import com.cyvivio.common.ext.ChannelType
import com.cyvivio.util.ServerManager.APP_ID
import com.cyvivio.util.ServerManager.AppId.HUIY
import com.cyvivio.util.ServerManager.ServerType.RELEASE
import com.dztech.util.EncryptUtil
import net.valvarex.toolkit.UIUtils
import net.valvarex.quote.chart.entity.IndexCacheData

object AppManager {

    /**
     * String keys matched by getFragmentByName; any string that is not one of these keys makes
     * that method return null.
     */
    const val BIG_VIEW_PRODUCT_ORDER = "product_order_fragment"
    const val PRODUCT_PAY_RESULT = "product_pay_result_fragment"
    private const val HS_BLOCK = "hs_block_fragment"
    const val REAL_TIME_FRAGMENT = "real_time_fragment"
    const val REDISC_FRAGMENT = "redisc_fragment"
    const val ACCOUNT_SECURITY = "account_security_setting"
    const val API_STATISTICS = "statistics-api"

    /**
     * Block ids tested together by isHSBlockID; only an exact match with one of these three values
     * counts.
     */
    const val BLOCK_ID_HS_AREA = 52000
    const val BLOCK_ID_HS_CONCEPT = 53000
    const val BLOCK_ID_HS_INDUSTRY = 54000

    private const val SIGN_AGREEMENT = "agreement_signing_fragment"

    var mAndroidVersion = "1.0"
    @JvmField var imUsername = ""
    @JvmField var imPassword = ""
    /**
     * Cache for getChannel. The empty string means not yet computed, so a computed empty channel
     * would be recomputed on every call.
     */
    private var channelType = ""

    // 服务端下发的个性化开关（getSetConfig），键为开关名
    private var switchMap: MutableMap<String, Boolean>? = null

    /**
     * Replaces the whole map reference rather than merging entries; passing null clears it.
     */
    fun setSwitchMap(map: MutableMap<String, Boolean>?) {
        switchMap = map
    }

    // OEM 登录提交的应答串；本产品不走 OEM 登录，为空
    fun getResponse(): String = ""

    /**
     * Creates a new fragment instance on every call, so two lookups of the same name never share a
     * fragment. RealTimeFragment and RediscFragment go through their create() factories instead of
     * constructors.
     */
    fun getFragmentByName(name: String): BaseFragment? {
        return when (name) {
            SIGN_AGREEMENT -> AgreementSigningFragment()
            HS_BLOCK -> HSBlockFragment()
            REAL_TIME_FRAGMENT -> RealTimeFragment.create()
            ACCOUNT_SECURITY -> AccountSecurityFragment()
            REDISC_FRAGMENT -> RediscFragment.create()
            BIG_VIEW_PRODUCT_ORDER -> BvpProductOrderFragment()
            PRODUCT_PAY_RESULT -> BvpProductPayResultFragment()
            else -> null
        }
    }

    /**
     * Returns fresh fragments in bottom-menu order: home, optional, market, user.
     */
    fun getMainMenuFragments(): List<Fragment> {
        return when (APP_ID) {
            HUIY -> mutableListOf<BaseFragment>(
                    HyHomeFragment(), HyOptionalFragment(), MarketFragment(), HyUserFragment())
        }
    }

    /**
     * Tab titles come from string resources. Their order (HS, GEM, KC, Beijing, block) must stay
     * aligned index by index with the list returned by getMarketPageFragments.
     */
    fun getMarketPageTabs(): List<String> {
        val app = BUtils.getApp()
        return when (APP_ID) {
            HUIY -> mutableListOf(UIUtils.getString(app, R.string.stock_hs2),
                    UIUtils.getString(app, R.string.stock_gem),
                    UIUtils.getString(app, R.string.stock_kc),
                    UIUtils.getString(app, R.string.stock_bjs),
                    UIUtils.getString(app, R.string.stock_block))
        }
    }

    /**
     * Every fragment gets need_request_data = true. The HS fragment gets its own Bundle with
     * lazyLoad = false so the first tab loads at once, while the other four fragments are all
     * assigned the one shared `bundle` carrying lazyLoad = true.
     */
    fun getMarketPageFragments(): MutableList<BaseFragment> {

        val bundle = Bundle()
        bundle.putBoolean("need_request_data", true)
        return when (APP_ID) {
            HUIY -> {
                val hsFragment = HyHSMarketFragmentKt()
                val hsBundle = Bundle()
                hsBundle.putBoolean("need_request_data", true)
                hsBundle.putBoolean("lazyLoad", false)
                hsFragment.arguments = hsBundle

                // lazyLoad is put after hsBundle was built, so only the shared bundle carries the
                // true value.
                bundle.putBoolean("lazyLoad", true)

                val otherFragments = mutableListOf<BaseFragment>(GemMarketFragment(),
                        KcMarketFragment(),
                        BeiJingMarketFragment(),
                        HSBlockFragment())
                for (fragment in otherFragments){
                    fragment.arguments = bundle
                }
                // Inserting the HS fragment at index 0 restores the tab order, so titles and pages
                // line up: index 0 is HS, and index 4 is the block page.
                otherFragments.add(0,hsFragment)
                otherFragments
            }
        }
    }

    fun isOptionalPctBackgroundPaint(): Boolean {
        return when (APP_ID) {
            HUIY -> false
        }
    }

    fun isOptionalTitleVisible(): Boolean {
        return when (APP_ID) {
            HUIY -> true
        }
    }

    /**
     * Returns a new web-based info page for HS stocks on each call.
     */
    fun getHSStockInfoPage(): BaseFragment {
        return when (APP_ID) {
            HUIY -> AStockWebInfoFragment()
        }
    }

    fun isStockNewsTabUseRadio(): Boolean {
        return when (APP_ID) {
            HUIY -> false
        }
    }

    /**
     * Plain equality on three ids; for example 53000 gives true, while 53001 or 0 gives false.
     */
    fun isHSBlockID(blockID: Int): Boolean {
        return (blockID == BLOCK_ID_HS_AREA
                || blockID == BLOCK_ID_HS_CONCEPT
                || blockID == BLOCK_ID_HS_INDUSTRY)
    }

    // 股市资讯中的类型码
    fun getStockTypeInStockNews(): Int {
        return 1
    }

    /**
     * Integer flags resolved by getFragmentByFlag. All values are distinct, so each flag selects
     * exactly one fragment class.
     */
    const val FLAG_HY_INVEST_CHANCE = 71111;
    const val FLAG_HY_BIG_VIEW_POINT = 71333;
    const val FLAG_HY_COURSE = 71555;
    const val FLAG_HY_JINTAN = 71666
    const val FLAG_HY_THREE_CAPTURE_DRAGON = 71888
    const val FLAG_INPUT_VERIFICATION = 71999
    const val FLAG_CHART_SETTINGS_DESCRIPTION = 90999
    private const val FLAG_RISE_LIMIT_OBSERVE = 70555
    const val FLAG_RISE_LIMIT_DRAGON_TIGER = 70666
    const val FLAG_NORTH_FUND = 70777//北向资金
    const val FLAG_HY_DRAGON_TIGER_STOCK = 70999
    private const val FLAG_HY_PATTERN_CHOOSE = 71777
    private const val FLAG_ALL_HS_BLOCK = 70333
    private const val FLAG_HY_WEALTH_WISDOM_INVESTMENT = 72333 //财富智慧 - 顶投底抛
    private const val FLAG_NORTH_SOUTH = 73333//北向南下资金
    const val FLAG_HY_INDEX_THERMOMETER = 74333 //市场温度计
    const val FLAG_HY_STRONGEST_TUYERE = 75333 //最强风口

    /**
     * Creates a new fragment per call and returns null for any unlisted flag, so callers must
     * handle null.
     */
    fun getFragmentByFlag(flag: Int): BaseFragment? {
        return when (flag) {
            FLAG_HY_DRAGON_TIGER_STOCK -> DragonTigerStockFragment()
            FLAG_HY_INVEST_CHANCE -> InvestChanceFragment()//投资机会页面
            FLAG_HY_BIG_VIEW_POINT -> BigViewPointFragment()
            FLAG_HY_COURSE -> HyCourseFragment()
            FLAG_NORTH_FUND -> NorthFundFragment()
            FLAG_RISE_LIMIT_DRAGON_TIGER -> RiseLimitDragonTigerFragment()
            FLAG_HY_PATTERN_CHOOSE -> ChoosePoolFragment()
            FLAG_HY_JINTAN -> HyJinTanFragment()
            FLAG_HY_THREE_CAPTURE_DRAGON -> HyThreeFragment()
            FLAG_ALL_HS_BLOCK -> AllHSBlockFragment()
            FLAG_HY_WEALTH_WISDOM_INVESTMENT -> FinancialWisdomThrowFragment()
            FLAG_NORTH_SOUTH -> NorthSouthFundFragment()
            FLAG_HY_INDEX_THERMOMETER -> IndexThermometerFragment()
            FLAG_HY_STRONGEST_TUYERE -> StrongestTuyereFragment()
            FLAG_RISE_LIMIT_OBSERVE -> RiseLimitObserveFragment()
            FLAG_CHART_SETTINGS_DESCRIPTION -> ChartSettingsDescriptionFragment()
            FLAG_INPUT_VERIFICATION -> VerificationCodeFragment()
            else -> null
        }
    }

    // 渠道取自版本号的最后一段，非华为/OPPO/VIVO时归为安卓渠道
    fun getChannel(): String {
        // Computed only once per process, from the version string in APIConfig.
        if (channelType.isEmpty()) {
            val version = APIConfig.getVersion()
            // `split` always returns at least one element, so the suffix is the text after the
            // last dot, or the whole version if it has no dot. For example, "3.2.1" gives "1".
            val suffix = version.split(".").lastOrNull()

            // The suffix is kept only when it equals the Huawei, OPPO or VIVO channel code; any
            // other suffix falls back to the generic Android code.
            var channel = if (suffix == ChannelType.HUA_WEI.code ||
                    suffix == ChannelType.OPPO.code ||
                    suffix == ChannelType.VIVO.code
            ) {
                suffix
            } else {
                ChannelType.ANDROID.code
            }

            if (channel == null) {
                channel = ChannelType.ANDROID.code
            }

            channelType = channel
        }
        return channelType
    }

    /**
     * Only "zxcz" and "dxcz" map to fixed labels; any other key, including an empty one, yields
     * "".
     */
    fun getIndexName(key: String): String {
        return when (APP_ID) {
            HUIY -> {
                if (key == "zxcz") {
                    "中线操作"
                } else if (key == "dxcz") {
                    "短线操盘"
                } else ""
            }
        }
    }

    /**
     * Builds a new list each call, so a caller can reorder or edit it without changing later
     * defaults. Entry order and the boolean passed to each IndexCacheData are fixed here.
     */
    fun getDefaultIndexList(): MutableList<IndexCacheData> {
        return when (APP_ID) {
            HUIY -> {
                mutableListOf<IndexCacheData>(
                        IndexCacheData("三线扭转", true),
                        IndexCacheData("主力操盘", true),
                        IndexCacheData("无极轨道", true),
                        IndexCacheData("主力吸筹", false),
                        IndexCacheData("潜龙精选", false),
                        IndexCacheData("机构启动", false),
                        IndexCacheData("共振追涨", false),
                        IndexCacheData("强势起爆", false),
                        IndexCacheData("动能二号", false),
                        IndexCacheData("三线狙底", false),
                        IndexCacheData("龙头量能", false),
                        IndexCacheData("换手热度", false),
                        IndexCacheData("主力流向", false),
                        IndexCacheData("短线掘金", true))
            }
        }
    }

    /**
     * Same pattern as getDefaultIndexList, for the broad-market strategy indicators, independent
     * of APP_ID.
     */
    fun getBigStrategyDefaultIndexList(): MutableList<IndexCacheData> {
        return mutableListOf<IndexCacheData>(
                IndexCacheData("四季牛熊", true),
                IndexCacheData("大盘逃顶", true),
                IndexCacheData("大盘抄底", true),
                IndexCacheData("二八风格", false),
                IndexCacheData("赚钱效应", false),
                IndexCacheData("仓位配置", false),
                IndexCacheData("核心风口", false),
                IndexCacheData("龙头高度", false))
    }

    /**
     * The switches from here down return fixed values; most depend on APP_ID only through the
     * single HUIY branch.
     */
    fun isCrossLineInClose(): Boolean {
        return true
    }

    fun ignorePermission(): Boolean {
        return true
    }

    /** 是否支持客户化风格设置功能 */
    fun isCustomStyleEnable(): Boolean {
        return true
    }

    fun isUseUnifyAuthService(): Boolean {
        return true
    }

    fun isPwdInMd5(): Boolean {
        return false
    }

    fun isShowAllKline(): Boolean {
        return false
    }

    fun isDisclaimersOnlyInAbout(): Boolean {
        return when (APP_ID) {
            HUIY -> true
        }
    }

    fun isRegisterEnable(): Boolean {
        return when (APP_ID) {
            HUIY -> true
        }
    }

    fun isMobileLoginEnable(): Boolean {
        return when (APP_ID) {
            HUIY -> false
        }
    }

    fun isRegisterProtocolEnable(): Boolean {
        return when (APP_ID) {
            HUIY -> false
        }
    }

    fun isChooseAreaSupport(): Boolean {
        return when (APP_ID) {
            HUIY -> false
        }
    }

    fun getForgetPwdLayout(): Int {
        return when (APP_ID) {
            HUIY -> R.layout.activity_hy_modify_forget_pwd
        }
    }

    fun getCustomCircleButtonHeightInDp(): Int {
        return when (APP_ID) {
            HUIY -> 38
        }
    }

    fun isOneKeyLoginEnable(): Boolean {
        return when (APP_ID) {
            HUIY -> false
        }
    }

    fun isProtocolCheckNeeded(): Boolean {
        return when (APP_ID) {
            HUIY -> true
        }
    }

    /**
     * Auto login is allowed exactly when a password has been saved for this context.
     */
    fun isAutoLoginEnable(context: Context): Boolean {
        return when (APP_ID) {
            HUIY -> AccountUtil.isSavePwd(context)
        }
    }

    fun isHKMobileDefault(): Boolean {
        return false
    }

    // 记住密码时，以账号的MD5为密钥解密保存的密码
    fun getDefaultPwd(context: Context, account: String): String {

        return when (APP_ID) {
            HUIY -> {
                // Without a saved password the result is "", so the login form starts empty.
                if (AccountUtil.isSavePwd(context)) {
                    val pwd = AccountUtil.getAESPwd(context)
                    // The decryption key is the MD5 of the account string. The stored password is
                    // therefore recovered only when `account` is the same account used when it was
                    // saved.
                    AppUtil.simpleDecryptAES(EncryptUtil.encryptByMd5(account), pwd)
                } else {
                    ""
                }
            }
        }
    }

    /**
     * Keys looked up in hyUrMap by getH5Url(context, api); a key absent from that map still
     * produces a URL built from the domain alone.
     */
    const val H5_HY_MESSAGE_CENTER = "messageCentre";
    const val H5_HY_PROPOSAL = "proposal"; //意见反馈
    const val H5_HY_MY_ORDER = "myOrder";
    const val H5_HY_MY_COIN = "myCoin"
    const val H5_HY_CUSTOMER_SERVICE_MSG = "customerServiceMessage"
    const val H5_HY_STOCK_INSPEC = "stockInspec"

    const val H5_HY_FORWARD_EVENTS = "forwardEvents"
    const val H5_HY_LATENT_DIARIES = "latentDiaries"
    const val H5_HY_DAILY_PICKS = "dailyPicks"
    const val H5_HY_TALENT_SHOW = "talentShow"
    const val H5_HY_VIP_CONSULTATION = "vipConsultation"
    const val H5_HY_MAILBOX = "mailbox" //信箱
    const val H5_HY_DOWNLOAD = "download" //官网下载
    const val H5_HY_Big_V_Dragon = "BigVDragon"
    const val H5_HY_OFFICE = "office"//办公室
    const val H5_HY_LEADING_TRAINING = "leadingTraining"
    const val H5_CAP_DRAGON_LIVE = "capDragonLive"//捉龙直播
    const val H5_DRAGON_CATCH_DEMON = "dragonCatchDemon"
    const val H5_GDD_MARKET_MOVEMENT = "marketMovement"//市场动向

    private const val H5_HY_INFO_CONTENT = "infoContent"
    private const val H5_HY_LIVE_ROOM = "liveRoom"
    const val H5_HY_RECORD_DETAILS = "recordDetails" //交易记录详情

    const val H5_HY_REALTIME = "realTime";//实时提醒
    const val H5_HY_REDISC = "redisc";//再发现

    const val H5_HY_OPTIONAL_NEWS_BULLETIN = "newsBulletin" //自选快讯

    /**
     * Keys looked up in the separate `stock` map by getH5StockInfoUrl, not in hyUrMap.
     */
    const val H5_STOCK_ANNOUNCEMENT = "announcement"
    const val H5_STOCK_RESEARCH = "research"
    const val H5_STOCK_BRIEF = "brief"
    const val H5_STOCK_FINANCE = "finance"

    /**
     * Entry in hyUrMap holding the domain that is prefixed to relative H5 paths.
     */
    private const val H5_SERVICE_PATH = "serviceIp" //h5业务域名

    /**
     * Returns "" when no address table has been set. The `!!` on hyUrMap throws a
     * NullPointerException if the table exists but its map is null.
     */
    fun getH5Url(context: Context?, api: String): String {
        var url = ""
        ServerManager.h5AddressImp?.let {
            when (APP_ID) {
                HUIY -> {
                    val domain = ServerManager.h5AddressImp?.hyUrMap!![H5_SERVICE_PATH]
                    url = ServerManager.h5AddressImp?.hyUrMap!![api] ?: ""
                    // An absolute http(s) value only gets the session code appended. A relative
                    // value such as "/a.html" becomes domain +
                    // "/a.html?t=<session>&theme=<theme>", the theme coming from the given
                    // context.
                    url = if (url.startsWith("http")) {
                        "$url?t=${AccountUtil.getSessionCode()}"
                    } else {
                        "$domain$url?t=${AccountUtil.getSessionCode()}&theme=${ThemeUtil.getThemeForHtml(context)}"
                    }
                }
            }
        }
        return url
    }

    /**
     * Returns only the H5 domain. Because `toString()` is called on a nullable value, a missing
     * serviceIp entry yields the text "null" rather than "".
     */
    fun getH5Url(): String {
        var url = ""
        ServerManager.h5AddressImp?.let {
            when (APP_ID) {
                HUIY -> {
                    url = ServerManager.h5AddressImp?.hyUrMap!![H5_SERVICE_PATH].toString()
                }
            }
        }
        return url
    }

    /**
     * Reads the stock map without adding a domain, session or theme; a missing table or key gives
     * "".
     */
    fun getH5StockInfoUrl(api: String): String {
        var url: String = ""
        ServerManager.h5AddressImp?.let {
            url = ServerManager.h5AddressImp?.stock?.get(api) ?: ""
        }
        return url
    }

    /**
     * Appends with "&" on the assumption that getH5Url already added "?t=". If no address table is
     * set, the result starts with "&url=".
     */
    fun getContentUrl(context: Context, key: String, id: String): String {
        return getH5Url(context, H5_HY_INFO_CONTENT) + "&url=$key&id=$id"
    }

    fun getLiveRoomUrl(context: Context, status: Int, liveId: String, liveRoomId: String): String {
        // Only status 1 maps to roomType 1; every other status, including 0 or negative values,
        // maps to 2.
        val type = if (status == 1) {
            1
        } else {
            2
        }
        return getH5Url(context, H5_HY_LIVE_ROOM) + "&roomType=$type&roomId=$liveRoomId&liveId=$liveId"
    }

    /**
     * Substring tests over the whole URL, query string included, so a matching page name anywhere
     * in the URL forces full screen.
     */
    fun isFullScreenNeeded(url: String): Boolean {
        return url.contains("/info-content.html")
                || url.contains("/news-details.html")
                || url.contains("/history.html")
                || url.contains("/office.html")//办公室
                || url.contains("/leading-training.html")
                || url.contains("/my-coin.html")
                || url.contains("/interact-live.html")
                || url.contains("/display-setup.html")
                || url.contains("/download.html") //官网下载
                || url.contains("/master-caught-dragon.html")
                || url.contains("/dragon-training-camp.html")
                || url.contains("/live-room.html")
                || url.contains("/app-live-room.html")
                || url.contains("/live-list.html")
    }

    /**
     * Chooses the IM key by server type: RELEASE gets its own key, and every other server type
     * shares the second one.
     */
    fun getIMAppKey(): String {
        return when (ServerManager.SERVER) {
            RELEASE -> "YOUR_IM_ORG_KEY#YOUR_IM_APP_NAME"
            else -> "YOUR_IM_ORG_KEY#demo"
        }
    }

    /**
     * Builds a throwaway anonymous AbstractModel just to reuse its force-offline handling; each
     * call creates a new instance and keeps no state.
     */
    fun handleForceOffline(context: Context, code: Int, msg: String?) {
        val abstractModel = object : AbstractModel() {}
        abstractModel.handleForceOffline(context, code, msg)
    }

    /**
     * Always returns the fixed private constant declared below it.
     */
    fun getPrivacyPolicyPath(): String {
        return PRIVACY_POLICY
    }

    private const val PRIVACY_POLICY = "https://app.example/HW/privacy-policy-hw.html"

    const val PRIVACY_POLICY_DOMAIN = "app.example"

    // 聊天系统（IM）账号，登录时由服务器下发，保存在内存中
    fun setImUsername(username: String) {
        imUsername = username
    }

    fun getImUsername(): String = imUsername

    /**
     * Held only in memory, so the value is lost when the process ends.
     */
    fun setImPassword(password: String) {
        imPassword = password
    }

    fun getImPassword(): String = imPassword

}
