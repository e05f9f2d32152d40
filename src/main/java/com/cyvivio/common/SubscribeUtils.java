/*
 * Decides whether the user may use a paid function or market quote, and reacts when not by showing
 * a contact popup or opening LoginActivity. getFunPermission is the core. On first use it loads
 * the user's subscribed function list into the shared AccountUtil subscribe cache, and it grants a
 * code when any entry's product code matches it ignoring case. Market checks go through getQuote
 * and getMarketDataPermission, and the needPay methods combine a missing permission with
 * AccountUtil.isLogin. checkPermission turns a status into a UI action, and
 * checkRiskProtocolAgreement holds a flow until the risk agreement is signed, then calls back.
 */
package com.cyvivio.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.base.APIConfig;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.user.activity.LoginActivity;
import com.cyvivio.app.main.user.bean.SubscribeConfigBean;
import com.cyvivio.app.main.user.bean.UrlConfigBean;
import com.cyvivio.app.main.user.presenter.ConfigPresenter;
import com.cyvivio.app.widget.dialog.DialogManager;
import com.cyvivio.common.listener.Callback;

import java.util.List;

public final class SubscribeUtils {

    /**
     * Function codes are compared ignoring case with product codes in the subscription list. Some
     * pairs share a value (FUNC_DTXG1 and FUNC_DTXG2, FUNC_AFSA and FUNC_EXPERT_VIEWS,
     * FUNC_BARRICH_SELECTION and FUNC_METHOD, TZJH and FUNC_INVESTMENT_OPPORTUNITIES), so one
     * subscription grants both names of a pair.
     */
    public static final String FUNC_AB_HANDICAP = "abpfx";
    public static final String FUNC_AFSA = "zjsd";
    public static final String FUNC_AIZG = "AIzg";
    public static final String FUNC_BARRICH_SELECTION = "bcjx";
    public static final String FUNC_BXMX = "bxmx";
    public static final String FUNC_DKCP = "dkcp";
    public static final String FUNC_DKTY = "zx_Big-coffee-researches";
    public static final String FUNC_DKWZ = "dkwz";
    public static final String FUNC_DRAGON_LIVE = "zx_Dragon_live";

    /** 导师点评 */
    public static final String FUNC_DSQL_DSCL = "zx_Master-reviews";
    /** 文字直播 */
    public static final String FUNC_DSQL_DSJP = "zx_Text-lives";
    /** 导师解读 */
    public static final String FUNC_DSQL_DSJX = "zx_To-teach-worlds";
    /** 研报研读 */
    public static final String FUNC_DSQL_DSJY = "zx_Research-reports";
    /** 导师直播 */
    public static final String FUNC_DSQL_DSZB = "zx_Master-live";

    public static final String FUNC_DTXG1 = "dtxg";
    public static final String FUNC_DTXG2 = "dtxg";
    public static final String FUNC_EARLY_PICKS = "zx_EarlyPicks";
    public static final String FUNC_EVENT_PREVIEWS = "zx_EventPreviews";
    public static final String FUNC_EXPERT_VIEWS = "zjsd";
    public static final String FUNC_FINANCIAL_WISDOM_INVESTMENTS = "zx_Financial-wisdom-investments";
    public static final String FUNC_FUTURE_INDEX_WARNING = "QZYJ";
    public static final String FUNC_HK_OPTION = "xgqq";
    public static final String FUNC_HYZX = "hyzx";
    public static final String FUNC_INTELLIGENT_REVIEWS = "zx_IntelligentReviews";
    public static final String FUNC_INVESTMENT_OPPORTUNITIES = "zx_InvestmentOpportunities";
    public static final String FUNC_JTH = "jth";
    public static final String FUNC_LATENT_DIARIES = "zx_LatentDiaries";
    public static final String FUNC_LHBD = "lhbd";
    public static final String FUNC_LHZY = "gnmk_lhzy";
    public static final String FUNC_LTEB = "lteb";
    public static final String FUNC_LTJY = "ltjy";
    public static final String FUNC_LTQD = "ltqd";
    public static final String FUNC_LTQS = "ltqs";
    public static final String FUNC_LTSXY_LTJP = "zx_Rhythm-masters";
    public static final String FUNC_LTSXY_LTSX = "zx_Dragon-head-doctrines";
    public static final String FUNC_LTSXY_LTZF = "zx_Dragon-head-tactics";
    public static final String FUNC_LTZS = "ltzs";
    public static final String FUNC_METHOD = "bcjx";
    public static final String FUNC_MSZL = "mszl";
    public static final String FUNC_QLCLZB = "zx_Capture-dragon-strategy-lives";
    public static final String FUNC_QLFP = "zx_Catch-the-dragons";
    public static final String FUNC_QLSX = "zx_Escapelong-Training-Camps";
    public static final String FUNC_QLTXK = "zx_escapelong_veryCourse";
    public static final String FUNC_QLZB = "qlzb";
    public static final String FUNC_QSTZ = "qstz";
    public static final String FUNC_QWFW_QLBDB = "zx_Capture-dragons";
    public static final String FUNC_RMQL = "rmql";
    public static final String FUNC_SSZX = "sszx";
    public static final String FUNC_START_COURSE = "start_course";
    public static final String FUNC_SWQL = "swql";
    public static final String FUNC_THEMATICS = "zx_ThematicAnalyses";
    public static final String FUNC_TRADING_PICKS = "zx_TradingPicks";
    public static final String FUNC_TSXG_CDFT = "tsxg-cdft";
    public static final String FUNC_TSXG_NSQL = "tsxg-nsql";
    public static final String FUNC_TSXG_XPJS = "tsxg-xpjs";
    public static final String FUNC_TSXG_YJZT = "tsxg-yjzt";
    public static final String FUNC_UPLOAD_VIDEOS = "zx_Upload-videos";
    public static final String FUNC_VIP_PUBLIC = "vip_public";
    public static final String FUNC_VIP_SPECIAL = "vip_special";
    public static final String FUNC_XGC_JGYX = "xgc-jgyx";
    public static final String FUNC_XGC_TSXG_JGLT2 = "xgc-tsxg-jglt2";
    public static final String FUNC_XTXG = "xtxg";
    public static final String FUNC_YJSD = "yjsd";
    public static final String FUNC_ZQFK = "zqfk";
    public static final String FUNC_ZSWDJ = "zswdj";
    public static final String FUNC_ZTGC = "ztgc";

    /*** yx分组 */
    public static final String GPPK = "yx-gppk";
    public static final String WZZBHD = "yx-wzzbhd";
    public static final String ZBYJ = "yx-zbyj";

    public static final String TZBJ = "tzbj";
    public static final String TZJH = "zx_InvestmentOpportunities";

    /**
     * Status values returned by the permission methods. HAS_PERMISSION shares 1 with
     * ALL_REAL_TIME_QUOTE, and NEED_LOGIN shares 2 with HK_REAL_TIME_QUOTE, so a raw int alone
     * does not tell which set it belongs to.
     */
    public static final int HAS_PERMISSION = 1;
    public static final int NO_PERMISSION = 0;
    public static final int ALL_REAL_TIME_QUOTE = 1;
    public static final int HK_REAL_TIME_QUOTE = 2;
    public static final int NEED_LOGIN = 2;

    private static final int HAS_DATA = 1;
    private static final int NO_DATA = 0;

    /**
     * Public and mutable; whenever it equals APIConfig.getVersion(), getFunPermission grants every
     * code without consulting the subscription list.
     */
    public static String mAndroidVersion = "";

    /**
     * 获取权限
     * @param subscribeCode 决定权限的编码
     * @return {@link SubscribeUtils#HAS_PERMISSION}{@link SubscribeUtils#NO_PERMISSION}
     */
    public static int getFunPermission(Context context, String subscribeCode){
        // This check runs before the cache is touched, so nothing is loaded when it matches.
        if (mAndroidVersion.equals(APIConfig.getVersion())){
            return SubscribeUtils.HAS_PERMISSION;
        }
        try{
            SubscribeConfigBean subscribeConfigBean;
            List<SubscribeConfigBean.FunBean> list = null;
            // Locking on the shared cache object makes the empty check and the add one step, so
            // two callers here cannot both find it empty and each add a bean; item 0 is the bean
            // consulted afterwards.
            synchronized (AccountUtil.getSubscribeCache()) {
                if(AccountUtil.getSubscribeCache().isEmpty()){
                    subscribeConfigBean = createSubscribeConfigBean(context);
                    AccountUtil.getSubscribeCache().add(subscribeConfigBean);
                    list = subscribeConfigBean.getFun();
                }else{
                    subscribeConfigBean = AccountUtil.getSubscribeCache().getItem(0);
                    list = subscribeConfigBean.getFun();
                    // A cached bean with a null or empty list is refilled from
                    // AccountUtil.getFunSubscribeConfig on each call until that returns entries,
                    // so a config stored later is picked up without clearing the cache.
                    if (list == null || list.isEmpty()) {
                        list = AccountUtil.getFunSubscribeConfig(context);
                        subscribeConfigBean.setFun(list);
                    }
                }
            }
            // A null or empty code, or an empty list, falls through to NO_PERMISSION. Example:
            // code "dtxg" matches an entry whose product code is "DTXG" and returns HAS_PERMISSION
            // at the first match.
            if (list != null && list.size() > 0 && !TextUtils.isEmpty(subscribeCode)) {
                for (SubscribeConfigBean.FunBean bean : list) {
                    if (subscribeCode.equalsIgnoreCase(bean.getProductCode())) {
                        return SubscribeUtils.HAS_PERMISSION;
                    }
                }
            }
        }catch (Exception e){
            // Any exception while loading or scanning is printed, and the method then reports
            // NO_PERMISSION instead of throwing.
            e.printStackTrace();
        }
        return SubscribeUtils.NO_PERMISSION;
    }

    /**
     * Builds a fresh bean holding only the function list read through AccountUtil; the caller adds
     * it to the cache.
     */
    private static SubscribeConfigBean createSubscribeConfigBean(Context context){
        SubscribeConfigBean subscribeConfigBean;
        subscribeConfigBean = new SubscribeConfigBean();
        List<SubscribeConfigBean.FunBean> list = AccountUtil.getFunSubscribeConfig(context);
        subscribeConfigBean.setFun(list);
        return subscribeConfigBean;
    }


    /**
     * 获取权限
     * @param marketId {@link Stocks}
     * @return {@link SubscribeUtils#HAS_PERMISSION}{@link SubscribeUtils#NO_PERMISSION}
     */
    public static int getQuote(Context context, int marketId){

        // Block markets are granted without consulting getMarketDataPermission.
        if (Stocks.isBlockMarket(marketId)) {
            return HAS_PERMISSION;
        }

        // Any other result, including NEED_LOGIN, is reported as NO_PERMISSION.
        return getMarketDataPermission(context, marketId) == HAS_PERMISSION ? HAS_PERMISSION : NO_PERMISSION;
    }

    /**
     * Only the first stock's market decides, and a null or empty list yields NO_PERMISSION.
     * Example: if the first entry is in a block market, the result is HAS_PERMISSION even when
     * later entries are in other markets.
     */
    public static int getQuote(Context context, List<SimpleStock> stocks){

        if(stocks != null && stocks.size() > 0){
            SimpleStock stock = stocks.get(0);
            return getQuote(context, stock.marketId);
        }

        return NO_PERMISSION;
    }

    public static boolean needQuote(Context context, int marketId)
    {
        return getQuote(context, marketId) == HAS_PERMISSION;
    }

    public static boolean needLogin(Context context, int marketId){
        return getMarketDataPermission(context, marketId) == NEED_LOGIN;
    }

    /**
     * 判断是否需要登录,需要登录则跳到登录界面
     */
    public static boolean toLogin(Context context, int marketId){
        // Side effect: LoginActivity is opened before true is returned, so callers should stop
        // their own navigation when this returns true.
        if (needLogin(context, marketId)){
            LoginActivity.startActivity(context);
            return true;
        }
        return false;
    }

    /**
     * True only for a logged-in user without permission; a logged-out user never counts as needing
     * to pay here.
     */
    public static boolean needPayMarket(Context context, int marketId){
        return getMarketDataPermission(context, marketId) == NO_PERMISSION
                && AccountUtil.isLogin(context);
    }

    /**
     * Same rule for function codes: true only when getFunPermission reports NO_PERMISSION and
     * AccountUtil.isLogin is true.
     */
    public static boolean needPayFun(Context context, String subscribeCode){
        return getFunPermission(context, subscribeCode) == NO_PERMISSION
                && AccountUtil.isLogin(context);
    }

    public static boolean needLogin(Context context, String subscribeCode){
        return getFunPermission(context, subscribeCode) == NEED_LOGIN;
    }

    /**
     * 是否为level2行情
     */
    public static boolean isLevel2(Context context){
        // A null server means not level-2. Types 1 and 2 count as level-2; every other type,
        // including 0, does not.
        UrlConfigBean.Server server = AccountUtil.getUrlConfig(context);
        boolean result = false;
        if(server != null){
            int type = server.getType();
            result = type == 1 || type == 2;
        }

        return result;
    }

    /**
     * 获取当前的行情服务器类型
     */
    public static int getQuoteServerType(Context context){
        // Returns 0 when no URL config is stored, so 0 also stands for no server.
        UrlConfigBean.Server server = AccountUtil.getUrlConfig(context);
        int result = 0;
        if(server != null){
            result = server.getType();
        }
        return result;
    }

    public static int getFutureIndexWarningPermission(Context context)
    {
        return getFunPermission(context, SubscribeUtils.FUNC_FUTURE_INDEX_WARNING);
    }

    /**
     * Shows the contact-us layout in a full-screen PopupWindow centered in parentView's window;
     * parentView only supplies the window and must already be attached.
     */
    public static void showSubscribeDialog(final Context context, View parentView){
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactUsRootView = inflater.inflate(R.layout.dialog_contact_us, null, false);

        final PopupWindow popupWindow = new PopupWindow(contactUsRootView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        View contactUsRootLayout = contactUsRootView.findViewById(R.id.contact_us_root_layout_id);
        View contactUsLayout = contactUsRootView.findViewById(R.id.layout_contact_us);
        TextView okView = contactUsRootView.findViewById(R.id.tv_ok);


        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        //提示文字
        String availableTime = context.getString(R.string.contact_us_available_time);


        // One listener closes the popup from the OK button, the inner layout or the full-screen
        // root, so a tap anywhere on it dismisses it.
        View.OnClickListener onClickListener = (view)-> popupWindow.dismiss();
        okView.setOnClickListener(onClickListener);
        contactUsLayout.setOnClickListener(onClickListener);
        contactUsRootLayout.setOnClickListener(onClickListener);

        // Focusable lets the back key dismiss the popup, and the transparent background together
        // with outside touchable lets a touch outside close it as well.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(() -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Maps a status to a UI action: NO_PERMISSION shows the contact popup and NEED_LOGIN opens
     * LoginActivity, both returning false. Any other value, such as HAS_PERMISSION (1) or an
     * unknown 5, returns true.
     */
    public static boolean checkPermission(Context context, View parentView, int permission){
        if(permission == NO_PERMISSION){
            showSubscribeDialog(context, parentView);
            return false;
        }else if(permission == NEED_LOGIN){
            //没有登录，跳转至登录界面
            LoginActivity.startActivity(context);
            return false;
        }

        return true;
    }

    /**
     * Looks up the function code and hands the status to the int overload, so a missing
     * subscription shows the popup.
     */
    public static boolean checkPermission(final Context context, View parentView, String functionCode){
        int permission = getFunPermission(context, functionCode);
        return checkPermission(context, parentView, permission);
    }

    /**
     * Silent variant that shows no popup or login screen and only reports whether the code is
     * granted.
     */
    public static boolean checkPermission(final Context context, String functionCode){
        int permission = getFunPermission(context, functionCode);
        return permission == HAS_PERMISSION;
    }

    /**
     * Continues the flow only once the agreement is signed. AccountUtil.getUserInfo must not
     * return null here because its result is used directly. With signAgreement 0 a risk dialog is
     * shown: a dialog result of -1 sends the sign request and then calls back 0 "continue"
     * whatever that request returns, and any other result calls back -1 "to login". A null
     * callback is skipped.
     */
    public static void checkRiskProtocolAgreement(Context context, final Callback callback){
        if(AccountUtil.getUserInfo(context).getSignAgreement() == 0){
            DialogManager.showRiskProtocolDialog(context, (code, message) -> {
                if(code == -1){
                    ConfigPresenter configPresenter = new ConfigPresenter();
                    String sessionCode = AccountUtil.getSessionCode(context);
                    configPresenter.requestSignAgreement(context, sessionCode, (result, resultCode, resultMessage) -> {
                        if(callback != null) {
                            callback.nextStep(0, "continue");
                        }
                    });
                }else{
                    if(callback != null) {
                        callback.nextStep(-1, "to login");
                    }
                }
            });
        }else {
            if(callback != null) {
                callback.nextStep(0, "continue");
            }
        }
    }

    //********************************* market data start *********************************//

    private static int getMarketDataPermission(Context context, int marketId){
        return HAS_PERMISSION;
    }

    //********************************* market data end  *********************************//
}
