/*
 * Hosts the app's main tabbed screen and coordinates the services and push handling behind it.
 * onCreate starts the quote timer and the index-calculation thread, binds MainService, and sets up
 * push, requesting POST_NOTIFICATIONS first on API Q and above. initView builds the navigation
 * menu and a non-swipeable ViewPager from AppManager's fragment list. initData wires the version
 * check and loads the indicator group on a worker thread; the group comes back through
 * handleMessage, which filters the chart caches against it. EventBus MessageEvents and local
 * broadcasts then switch tabs, update red dots, reload data or exit. The notify* fields connect
 * the launch bundle or a broadcast to the delayed routing in handleNotifyMessage.
 */
package com.cyvivio.app;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseFragment;
import com.cyvivio.app.base.BaseViewPagerAdapter;
import com.cyvivio.app.base.LightModeActivity;
import com.cyvivio.app.main.api.ApiResponsibility;
import com.cyvivio.app.main.home.HomePagerFragment;
import com.cyvivio.app.main.index.IndexCacheUtils;
import com.cyvivio.app.main.index.IndexHelper;
import com.cyvivio.app.main.index.IndexManager;
import com.cyvivio.app.main.index.manager.IndexCacheManager;
import com.cyvivio.app.main.info.fragment.HKInfoFragment;
import com.cyvivio.app.main.launcher.VersionViewModel;
import com.cyvivio.app.main.launcher.upgrade.UpgradeHelper;
import com.cyvivio.app.main.market.activity.StockDetailActivity;
import com.cyvivio.app.main.market.chart.presenter.CalculateIndexThreadManager;
import com.cyvivio.app.main.market.feature.FutureIndexWarningActivity;
import com.cyvivio.app.main.market.feature.entity.FISignalRecord;
import com.cyvivio.app.main.market.feature.fragment.StrategyPickingStock;
import com.cyvivio.app.main.market.feature.fragment.VideoWebFragment;
import com.cyvivio.app.main.market.fragment.MarketFragment;
import com.cyvivio.app.main.market.quotation.CleanTimer;
import com.cyvivio.app.main.preference.Preferences;
import com.cyvivio.app.main.service.GetuiIntentService;
import com.cyvivio.app.main.service.GetuiPushService;
import com.cyvivio.app.main.service.entity.NoticeInfo;
import com.cyvivio.app.main.service.model.MessagePresenter;
import com.cyvivio.app.main.stats.BuriedPointManager;
import com.cyvivio.app.main.stats.StatisticsPresenter;
import com.cyvivio.app.main.user.bean.UserInfoBean;
import com.cyvivio.app.main.user.fragment.UserFragment;
import com.cyvivio.app.main.user.viewmodel.LoginViewModel;
import com.cyvivio.app.main.userset.bean.VersionBean;
import com.cyvivio.app.main.userset.contract.SetContract;
import com.cyvivio.app.main.web.activity.WebActivity;
import com.cyvivio.app.widget.NavigationMenu;
import com.cyvivio.app.widget.NoScrollViewPager;
import com.cyvivio.app.widget.dialog.DialogManager;
import com.cyvivio.app.widget.dialog.InitConfigDialog;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.Constant;
import com.cyvivio.common.HashCodeHelper;
import com.cyvivio.common.JumpActivityPermissionHelper;
import com.cyvivio.common.ThemeUtil;
import com.cyvivio.common.database.DataBaseManager;
import com.cyvivio.common.event.MessageEvent;
import com.cyvivio.common.ext.IndexCacheType;
import com.cyvivio.util.AppManager;
import com.dztech.util.BitmapLoader;
import net.valvarex.toolkit.CommonUtils;
import com.dztech.util.DelayInterval;
import net.valvarex.toolkit.JsonUtil;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.PreferencesUtils;
import net.valvarex.toolkit.UIUtils;
import com.fx.plusplus.TechIndexLibHelper;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.chart.entity.Group;
import net.valvarex.quote.chart.entity.IndexCacheData;
import net.valvarex.quote.chart.view.IndexConst;
import net.valvarex.toolkit.ThreadUtils;
import net.valvarex.toolkit.listener.UpdatableAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends LightModeActivity implements Handler.Callback {
    public static final String TAG = "MainActivity";

    private static final String HOME = "home";
    private static final String MARKET = "market";
    private static final String TRADE = "trade";
    private static final String INFO = "information";
    private static final String USER = "user";
    private static final String STRATEGY_PICKING_STOCK = "strategyPickingStock";
    /**
     * The six tab indexes below read slots 0 to 5 of this array in the order home, market,
     * strategy, trade, info, user, so getStaticPositions must return at least six entries.
     */
    private static final int[] POSITIONS = MainMenuSource.Companion.getStaticPositions();
    public static final int HOME_INDEX = POSITIONS[0];
    public static final int MARKET_INDEX = POSITIONS[1];
    public static final int STRATEGY_PICKING_STOCK_INDEX = POSITIONS[2];
    public static final int TRADE_INDEX = POSITIONS[3];
    public static final int INFO_INDEX = POSITIONS[4];
    public static final int USER_INDEX = POSITIONS[5];

    /**
     * A single static helper shared by every MainActivity instance and returned from
     * getHashCodeHelperWrap.
     */
    private static final HashCodeHelper mMainHashCodeHelper = new HashCodeHelper(1);

    private HomePagerFragment mHomeFragment;
    private MarketFragment mMarketFragment;
    private HKInfoFragment mInfoFragment;
    private VideoWebFragment mVideoWebFragment;
    private UserFragment mUserFragment;
    private StrategyPickingStock mStrategyFragment;

    private AlertDialog mNoticeDialog;
    private JumpActivityPermissionHelper mPermissionHelper;
    private List<Fragment> mainFragmentList;

    private MainContract.Presenter presenter;
    private NavigationMenu mNavMenu;
    private NoScrollViewPager mViewPager;

    /**
     * isChecking is read once, when the activity object is constructed, so the menu titles and
     * icons stay fixed for this instance even if that state changes later.
     */
    private final MainMenuSource mainMenuSource = new MainMenuSource(AccountUtil.isChecking(BUtils.getApp()));
    /**
     * Fragment tags that onFragmentShown walks when it tells each attached tab fragment whether it
     * is shown or hidden.
     */
    private final String[] tags = MainMenuSource.Companion.getTags();

    /**
     * Tracks back presses for onKeyDown: when beyond() is true the exit tip is shown, otherwise
     * the app exits, so exiting takes two presses close together.
     */
    private final DelayInterval mInterval = new DelayInterval(2000);
    /**
     * The notify* fields are filled by readBroadcastBundle, from the launch bundle or from a
     * CHECK_MAIN_ACTIVITY_RUNNABLE broadcast, and read by handleNotifyMessage; a notifyType of 0
     * (the value when the key is absent) means there is nothing to route.
     */
    private int notifyWhat;
    private int notifyArg;
    private int notifyId;
    private int notifyType;
    private String notifyTitle;
    private String notifyContent;
    private String notifyUrl;
    private Serializable notifyObject;
    /**
     * The same connection is bound in onCreate and unbound in onDestroy or release;
     * checkSubscribeConfig reads the service it captures.
     */
    private final MainServiceConnection mServiceConnection = new MainServiceConnection();

    private LoginViewModel loginViewModel;
    private VersionViewModel versionViewModel;

    /**
     * Opens the main screen on the home tab with no extra configuration.
     */
    public static void startOptionalTab(Context context) {
        startOptionalTab(context, new Bundle());
    }

    /**
     * "type" is set before the config extras are merged, so a "type" key inside config replaces
     * HOME_INDEX. FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity Context.
     */
    public static void startOptionalTab(Context context, Bundle config) {
        Intent starter = new Intent(context, MainActivity.class);
        starter.putExtra("type", HOME_INDEX);
        starter.putExtras(config);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        // The timer is started and given market id 1008 with 0; onResume sets the same id with -1
        // only when no instance exists.
        CleanTimer.getInstance().startTimer();
        CleanTimer.getInstance().setMarketId(1008, 0);
        // BIND_AUTO_CREATE creates MainService if it is not running; MainServiceConnection starts
        // the service task once the binder arrives.
        bindService(new Intent(this, MainService.class), mServiceConnection, BIND_AUTO_CREATE);
        CalculateIndexThreadManager.INSTANCE.start();
        // On API Q and above, push setup waits for the notification permission result; on older
        // versions it runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            checkPostNotificationPermission();
        } else {
            initPush();
        }
        handleNoticeInfoDialog();
        // 获取状态栏高度
        UIUtils.addOnGlobalLayoutListener(findViewById(R.id.main_root_layout_id), (rootView, sbHeight, navHeight) -> {
            // The status bar height reported by the layout listener is stored in a shared Constant
            // field for other screens to read.
            Constant.iNotchHeight2 = sbHeight;
        });

        // 初始化umeng

        if(AccountUtil.getPrivacyStatus(this)){
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", 1, "");
            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        }

        // 清除klinecache数据
        IndexCacheUtils.removeKlineCacheData(this);
    }

    @Override
    public HashCodeHelper getHashCodeHelperWrap() {
        return mMainHashCodeHelper;
    }

    /**
     * Set by onStop when it hides a notice dialog that was showing, so onResume can show it again.
     */
    private boolean isNeedReshowNoticeDialog = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog object survives onStop and is shown again here instead of being rebuilt.
        if (isNeedReshowNoticeDialog && mNoticeDialog != null) {
            mNoticeDialog.show();
        }
        // If no CleanTimer instance exists, getInstance builds one and sets market id 1008 with
        // -1; unlike onCreate, the timer is not started here.
        if (CleanTimer.getInstanceOnly() == null) {
            CleanTimer.getInstance().setMarketId(1008, -1);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.DEBUG.d(TAG, "onNewIntent()");
    }

    @Override
    protected boolean needSettingTitleDefaultBackgroundResource() {
        // The strategy tab is excluded from the default title background; every other page uses
        // the base class choice.
        if (mViewPager != null && mViewPager.getCurrentItem() == STRATEGY_PICKING_STOCK_INDEX) {
            return false;
        }
        return super.needSettingTitleDefaultBackgroundResource();
    }

    @Override
    protected void readSavedInstanceState(Bundle savedInstanceState) {
        super.readSavedInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the current session code is written into the saved state, under the key "arg".
        outState.putString("arg", AccountUtil.getSessionCode(this));
    }

    @Override
    protected void readBundle(Bundle bundle) {
        readBroadcastBundle(bundle);
    }

    /**
     * A null bundle leaves the earlier notify values in place; missing int keys read as 0 and
     * missing strings as null.
     */
    private void readBroadcastBundle(Bundle bundle) {
        if (bundle != null) {
            notifyObject = bundle.getSerializable("notify.object");
            notifyWhat = bundle.getInt("notify.what");
            notifyArg = bundle.getInt("notify.what");
            notifyId = bundle.getInt("notify.id");
            notifyType = bundle.getInt("notify.type");
            notifyTitle = bundle.getString("notify.title");
            notifyContent = bundle.getString("notify.subtitle");
            notifyUrl = bundle.getString("notify.url");

            LogUtils.DEBUG.d(TAG, "接收通知栏携带的数据，类型：" + notifyType);
        }
    }

    @Override
    protected void beforeContentView() {
        super.beforeContentView();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // The ViewModel is scoped to this activity, so it is the same instance that onMessageEvent
        // and later calls use.
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        getIntent().getIntExtra("type", HOME_INDEX);
        mNavMenu = findViewById(R.id.nav_menu_id);
        mViewPager = findViewById(R.id.nsv_main);
        // Swiping is disabled, so pages change only through the navigation menu listener below.
        mViewPager.setNoScroll(true);

        mainFragmentList = new ArrayList<>();
        // Menu positions are used as direct indexes into this list, so the list order from
        // AppManager has to match the menu order.
        mainFragmentList.addAll(AppManager.INSTANCE.getMainMenuFragments());

        mViewPager.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(), mainFragmentList));
        // ViewPager keeps up to five pages on each side of the current one, so with six tabs every
        // page stays created once it has been visited.
        mViewPager.setOffscreenPageLimit(5);

        // interceptCreatingNavigationMenu always returns false, so no menu item is blocked.
        mNavMenu.setOnMenuInterceptListener((menu, item, index) -> interceptCreatingNavigationMenu(index));
        // The fragment is told it is shown before the page switches without animation. A failed
        // cast or an index outside the list is logged, and the page switch still happens.
        mNavMenu.setOnItemSelectedListener((menu, item, index) -> {
            try {
                ((BaseFragment) mainFragmentList.get(index)).onFragmentShown();
            } catch (Exception ex) {
                LogUtils.ERROR.e(ex.getMessage(), ex);
            }
            mViewPager.setCurrentItem(index, false);
        });
        // Titles are resolved from string resource ids through getTitles; icon attributes come
        // from the same MainMenuSource, so both follow the same review-state choice.
        mNavMenu.createMenuItem(getTitles(), mainMenuSource.getIconAttrs(), mainMenuSource.getIconSelectedAttrs(), true);

        // 权限信息为空时，需要读取缓存并请求最新权限
        if (AccountUtil.getSubscribeCache().getItem(0) == null) {

            UserInfoBean userInfoBean = AccountUtil.getUserInfo(this);
            String account = AccountUtil.getAccount(this);
            String sessionCode = AccountUtil.getSessionCode(this);

            // 先从缓存文件中读取权限信息，再去网络请求最新的权限信息
            AccountUtil.getSubscribeCache().readFileCache(this, account);
            AccountUtil.getSubscribeCache().requestSubscriptionFromInternet(getApplicationContext(), account, sessionCode, 1);

            // 读取用户个性化配置
            if (userInfoBean != null) {
                // Personal settings are fetched only when a stored user object exists.
                loginViewModel.getSetConfig(userInfoBean);
            }

            // 当前权限信息是null，重新读取缓存
            readIndexFileData();
            readTrendIndexFileData();
            LogUtils.DEBUG.e(TAG, "当前权限信息是null，重新读取缓存！account=" + account + ",userInfoBean:" + JsonUtil.beanToJson(userInfoBean));
            StatisticsPresenter.statisticsMessage(this, "当前缓存的权限信息是null，重新读取并请求最新权限数据。");
        }

        // 小红点显示逻辑
        if (PreferencesUtils.getBoolean(this, "new_msg", Constant.getSPKeyHasNewMsg())) {
            if (mNavMenu != null) {
                mNavMenu.showRedPoint(USER_INDEX);
            }
        }
        // 开始进行埋点-心跳定时触发
        BuriedPointManager.INSTANCE.startHeartbeatTimer();
    }

    /**
     * For each tab type, an existing fragment is reused by tag; otherwise a new one is added to
     * its container. commitAllowingStateLoss only schedules the add, so onFragmentShown is called
     * on the new instance directly. The fragment is kept in a field so onActivityResult can
     * forward results to it.
     */
    private void createNavigationMenu(int type) {
        // 显示导航项指定内容
        mNavMenu.setDisplayedItem(type);
        if (type == HOME_INDEX) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(HOME);
            if (fragment == null) {
                fragment = new HomePagerFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.home_id, fragment, HOME).commitAllowingStateLoss();
                ((HomePagerFragment) fragment).onFragmentShown();
            }
            mHomeFragment = (HomePagerFragment) fragment;
            onFragmentShown(HOME);
        } else if (type == MARKET_INDEX) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(MARKET);
            if (fragment == null) {
                fragment = new MarketFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.market_id, fragment, MARKET).commitAllowingStateLoss();
                ((MarketFragment) fragment).onFragmentShown();
            }
            mMarketFragment = (MarketFragment) fragment;
            onFragmentShown(MARKET);
        } else if (type == INFO_INDEX) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(INFO);

            // During review state the info tab is the native HKInfoFragment; otherwise it is a
            // VideoWebFragment loading the server's /live.html page.
            boolean isChecking = AccountUtil.isChecking(this);
            if (fragment == null) {
                if (isChecking) {
                    fragment = HKInfoFragment.getInstance(true, true, false);
                } else {
                    String infoUrl = AccountUtil.getH5ServerCompleteUrl(this, "/live.html");
                    fragment = VideoWebFragment.Companion.getInstance(infoUrl);
                }

                getSupportFragmentManager().beginTransaction().add(R.id.info_id, fragment, INFO).commitAllowingStateLoss();
                ((BaseFragment) fragment).onFragmentShown();
            }

            // The cast follows the same isChecking test used when the fragment was created.
            if (AccountUtil.isChecking(this)) {
                mInfoFragment = (HKInfoFragment) fragment;
            } else {
                mVideoWebFragment = (VideoWebFragment) fragment;
            }

            onFragmentShown(INFO);
        } else if (type == USER_INDEX) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(USER);
            if (fragment == null) {
                fragment = new UserFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.user_id, fragment, USER).commitAllowingStateLoss();
                ((UserFragment) fragment).onFragmentShown();
            }
            mUserFragment = (UserFragment) fragment;
            onFragmentShown(USER);
        } else if (type != TRADE_INDEX && type == STRATEGY_PICKING_STOCK_INDEX) {
            statisticsCyvivioSelection();
            if (AccountUtil.isLogin(this)) {
                createCyvivioSelectionFragment(type);
            }
        }
    }

    /**
     * Only updates shown and hidden state for the tagged fragments; nothing is created.
     */
    public void createTradeFragment(int type) {
        onFragmentShown(TRADE);
    }

    private void createCyvivioSelectionFragment(int type) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(STRATEGY_PICKING_STOCK);
        if (fragment == null) {
            fragment = new StrategyPickingStock();
            getSupportFragmentManager().beginTransaction().add(R.id.cyvivio_selection_id, fragment, STRATEGY_PICKING_STOCK).commitAllowingStateLoss();
            ((StrategyPickingStock) fragment).onFragmentShown();
        }
        mStrategyFragment = (StrategyPickingStock) fragment;
        onFragmentShown(STRATEGY_PICKING_STOCK);
    }

    /**
     * 智选埋点
     */
    private void statisticsCyvivioSelection() {
        StatisticsPresenter.statisticsBehavior(mActivity, R.string.stat_cyvivio_selection);
    }

    /**
     * showTag 展示的标签名字
     *
     * @param showTag
     */
    private void onFragmentShown(String showTag) {
        // Every attached tab fragment gets exactly one call: shown for the matching tag, hidden
        // for the rest. Tags with no attached fragment are skipped. Each found fragment must be a
        // BaseFragment or the cast fails.
        for (String tag : tags) {
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                if (tag.equals(showTag)) {
                    fragment.onFragmentShown();
                } else {
                    fragment.onFragmentHidden();
                }
            }
        }
    }

    @Override
    protected void initData() {
        versionViewModel = new ViewModelProvider(this).get(VersionViewModel.class);
        // 版本更新
        setPresenter(new MainPresenter(new SetContract.SimpleView() {
            @Override
            public void showMessage(String message) {
                MainActivity.this.toast(message);
            }

            @Override
            public void hintUpdate(VersionBean bean, boolean isForce, boolean needUpdate) {
                if (!needUpdate) return;

                if (!isForce) {
                    if (isUserClose(bean.getVersionNumber())) return;
                }

                mPermissionHelper = new JumpActivityPermissionHelper();
                new UpgradeHelper(MainActivity.this).showUpgradeDialog(bean, isForce, mPermissionHelper);
            }
        }));

        onLoadData();

        // 监听版本更新消息结果, 并显示
        versionViewModel.getVersionRes().observe(this, res -> {
            int code = res.getCode();
            res.getMessage();
            mPermissionHelper = new JumpActivityPermissionHelper();
            if (code == 777 || code == 888) {
                boolean isForce = code == 777;
                new UpgradeHelper(this).showUpgradeDialog((VersionBean) res.data, isForce, mPermissionHelper);
            }
        });

        // Reports the main-chart and sub-chart indicator selections that are saved at start-up.
        BuriedPointManager.INSTANCE.submitIndexSnapshot(IndexCacheUtils.readMainChart(this), IndexCacheUtils.readSubChart(this));
    }

    private void onLoadData() {
        onReloadData();
    }

    /**
     * Also run again on a login.success broadcast. Order: the indicator group and trend data load,
     * the push device token is bound, the first-run dialog or update check runs, and pending
     * notification routing is scheduled after 2000.
     */
    private void onReloadData() {
        readIndexFileData();
        readTrendIndexFileData();
        handleDeviceToken();
        showInitDialog();
        handleNotifyMessage(2000);
    }

    /**
     * The saved version defaults to the version passed in, so when nothing is stored the result
     * depends only on the hint flag. Example: saved "2.0", current "2.1", flag true → false, so
     * the dialog shows; saved "2.1" → true.
     */
    private boolean isUserClose(String version) {
        String saveVersion = PreferencesUtils.getString(this, "sp_config", "save_version", version);
        boolean hint = PreferencesUtils.getBoolean(this, "sp_config", "no_more_upgrade_hint", false);
        if (saveVersion.equals(version)) {
            if (hint) return true;
        }
        return false;
    }

    private void setPresenter(MainContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 首次进入，显示初始配置对话框
     */
    private void showInitDialog() {
        // Each path ends in checkUpdate. On first run it runs only after the Start button, which
        // also posts MessageEvent(1) and so restarts this activity. Any exception falls back to
        // checking directly.
        try {
            if (ThemeUtil.isInitTheme(this)) {
                InitConfigDialog dialog = new InitConfigDialog(this);
                dialog.setStartListener(v -> {
                    ThemeUtil.saveInitTheme(mActivity, false);
                    EventBus.getDefault().post(new MessageEvent(1));
                    checkUpdate();
                });
                dialog.show();
            } else {
                checkUpdate();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            checkUpdate();
        }
    }

    private void checkUpdate() {
        // With the unified auth service, the result comes back through the getVersionRes observer
        // in initData; otherwise the presenter reports through hintUpdate.
        if (AppManager.INSTANCE.isUseUnifyAuthService()) {
            // 版本更新
            versionViewModel.getNewestVersion(false, false);
        }else{
            presenter.checkUpdate();
        }
    }

    private void readIndexFileData() {
        // The handler runs on the main looper with this activity as its callback, so the group
        // built on the worker thread is passed to handleMessage on the UI thread.
        Handler mUIHandler = new Handler(Looper.getMainLooper(), this);
        ThreadUtils.getService().execute(() -> {
            try {
                // 1.读取最新的指标分组数据
                Group fromRaw = IndexManager.getManager().getGroup(this, ThemeUtil.isTW(this));
                IndexCacheManager cacheManager = new IndexCacheManager.Builder(IndexCacheType.DEFAULT_KLINE).create();
                IndexHelper indexHelper = new IndexHelper(this, fromRaw, cacheManager);
                // By default the message carries the helper's group. The branch below replaces it
                // only when the raw data is empty.
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = indexHelper.getGroup();
                // 2.数据不为空时，更新到缓存中
                if (!TextUtils.isEmpty(fromRaw.data)) {
                    // 注意：此处缓存的是分组数据，而不是指标缓存
                    String json = net.valvarex.toolkit.JsonUtil.beanToJson(fromRaw);
                    // Non-empty raw data is saved as JSON so a later run with empty data can fall
                    // back to it.
                    net.valvarex.toolkit.PreferencesUtils.putString(mActivity, "index_cache_group", "key_cache_group", json);
                    net.valvarex.toolkit.log.LogUtils.DEBUG.e("Group Json:", json);
                } else { // 3.数据为空时，从缓存取出并转成Group指标分组模型返回
                    String jsonValue = net.valvarex.toolkit.PreferencesUtils.getString(AppUtil.getApp().getApplicationContext(), "index_cache_group", "key_cache_group", "");
                    // Empty raw data uses the cached group JSON when there is one, and otherwise
                    // the empty raw group itself.
                    msg.obj = !TextUtils.isEmpty(jsonValue) ? (Group) net.valvarex.toolkit.JsonUtil.jsonToBean(jsonValue, Group.class) : fromRaw;
                }

                // No message is posted once the activity is finishing. If any step throws, only a
                // log is written and USER_GROUP keeps its earlier value.
                if (!isFinishing()) {
                    mUIHandler.sendMessage(msg);
                }
            } catch (Exception ex) {
                net.valvarex.toolkit.log.LogUtils.ERROR.loge("读取指标文件的内容失败。", ex);
            }
        });
    }

    private void readTrendIndexFileData() {
        // Does nothing while versionViewModel is null; it is assigned at the start of initData.
        if (versionViewModel != null) versionViewModel.readTrendIndexFileData(getContext().getApplicationContext());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 0 with a group is handled. The caches are filtered before the group is
        // published, so readers of USER_GROUP see caches that match it. Any other message returns
        // false.
        if (msg.what == 0 && msg.obj != null) {
            Group group = (Group) msg.obj;
            // 01.指标缓存过滤
            filterSkillCache(mActivity, group, IndexCacheType.DEFAULT_KLINE);
            // 02.保存用户的指标分组数据
            IndexConst.USER_GROUP.set(group);
            return true;
        }
        return false;
    }

    /**
     * Rewrites the main-chart list, the sub-chart list and the full indicator list so that each
     * keeps only ids the new group still contains.
     */
    private void filterSkillCache(Context context, Group group, IndexCacheType indexCacheType) {
        // 指标缓存 - 01.过滤分组中已不存在的指标
        IndexCacheManager cacheManager = new IndexCacheManager.Builder(indexCacheType).create();
        List<String> mainEntity = cacheManager.readMainChart(context);
        List<String> subEntity = cacheManager.readSubChart(context);
        cacheManager.writeMainChart(context, filterSkillList(mainEntity, group), ""); // 写入主图缓存
        cacheManager.writeSubChart(context, filterSkillList(subEntity, group), ""); // 写入副图缓存

        // 指标缓存 - 02.过滤全部指标缓存
        List<IndexCacheData> list = cacheManager.readAllSkillList(context);
        cacheManager.writeAllSkillList(context, filterSkillList2(list, group));
        net.valvarex.toolkit.log.LogUtils.DEBUG.d(TAG, "过滤已经被废除的指标缓存");
    }

    /**
     * Keeps the source order and duplicates, and drops any id the group cannot find. Example:
     * source [A, B, C] with only A and C in the group gives [A, C]. A null group returns the
     * source list itself. source must not be null.
     */
    private List<String> filterSkillList(List<String> source, Group group) {
        if (group == null) return source;
        List<String> targetList = new ArrayList<>(source.size());
        for (String item : source) {
            if (group.findIndexBy(item) != null) {
                targetList.add(item);
            }
        }
        return targetList;
    }

    /**
     * Same filter as filterSkillList, but matched on each cached entry's id.
     */
    private List<IndexCacheData> filterSkillList2(List<IndexCacheData> source, Group group) {
        if (group == null) return source;
        List<IndexCacheData> targetList = new ArrayList<>(source.size());
        for (IndexCacheData item : source) {
            if (group.findIndexBy(item.id) != null) {
                targetList.add(item);
            }
        }
        return targetList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        // Type 1 finishes this activity and starts a new one on the home tab with a theme-switch
        // animation; what 4 also reloads the indicator library.
        if (event.getType() == 1) {
            finish();
            startOptionalTab(this);
            overridePendingTransition(R.anim.theme_switch_show, R.anim.theme_switch_hide);

            if (event.getWhat() == 4) {
                TechIndexLibHelper.reload();
            }
        } else if (event.getType() == 2) {
            // 登录成功后，去除无权限的指标缓存，并检查权限配置
            IndexCacheUtils.removeNoPermissionIndex(this, new IndexCacheManager.Builder(IndexCacheType.DEFAULT_KLINE).create());
            checkSubscribeConfig();

            // Non-guest accounts get the user-tab red dot from the stored flag, are moved off the
            // strategy and user tabs, lose any cached strategy fragment, and have the quote timer
            // reset and started. Guests only have the dot cleared.
            if (!AccountUtil.isGuest(this)) {
                if (PreferencesUtils.getBoolean(this, "new_msg", Constant.getSPKeyHasNewMsg())) {
                    if (mNavMenu != null) {
                        mNavMenu.showRedPoint(USER_INDEX);
                    }
                } else {
                    if (mNavMenu != null) {
                        mNavMenu.clearRedPoint(USER_INDEX);
                    }
                }

                // 如果当前是智选界面，需要切换到首页
                if (mViewPager != null && mViewPager.getCurrentItem() == STRATEGY_PICKING_STOCK_INDEX) {
                    showHomePagerFragment();
                }
                // 如果当前是“我的”界面，同样切换到首页
                if (mViewPager != null && mViewPager.getCurrentItem() == USER_INDEX) {
                    // The pager is moved directly here, because showHomePagerFragment only updates
                    // the menu and fragments.
                    mViewPager.setCurrentItem(HOME_INDEX, false);
                    showHomePagerFragment();
                }

                // 已经登录，清除策略选股界面
                cleanStrategyFragment();
                CleanTimer.getInstance().setMarketId(1008, 0);
                CleanTimer.getInstance().startTimer();
            } else {
                if (mNavMenu != null) {
                    mNavMenu.clearRedPoint(USER_INDEX);
                }
            }
            LogUtils.DEBUG.e(TAG, "登录成功Event Bus");
        } else if (event.getType() == 6) {
            exit();
        } else if (event.getType() == 5) {
            // Type 5 always drops the strategy fragment; what 5 first moves off the strategy tab
            // so it is not left on a removed page.
            if (event.getWhat() == 5) {
                // 如果当前是智选界面，需要切换到首页
                if (mViewPager != null && mViewPager.getCurrentItem() == STRATEGY_PICKING_STOCK_INDEX) {
                    showHomePagerFragment();
                }
            }

            cleanStrategyFragment();
        } else if (event.getType() == 8) { // 展示智选Fragment
            showStrategyFragment();
        } else if (event.getType() == 9) { // 展示视频Fragment
            showVideoWebFragment();
        }
    }

    private void showHomePagerFragment() {
        mNavMenu.setDisplayedItem(HOME_INDEX);
        // 显示首页
        createNavigationMenu(HOME_INDEX);
    }

    private void showStrategyFragment() {
        // 显示策略选股窗口
        mNavMenu.setDisplayedItem(STRATEGY_PICKING_STOCK_INDEX);
        createNavigationMenu(STRATEGY_PICKING_STOCK_INDEX);
    }

    private void showVideoWebFragment() {
        // 显示VideoWebFragment
        mNavMenu.setDisplayedItem(INFO_INDEX);
        createNavigationMenu(INFO_INDEX);
    }

    /**
     * Only the fragment held in mStrategyFragment is removed; clearing the field makes
     * createCyvivioSelectionFragment build a new one next time.
     */
    private void cleanStrategyFragment() {
        if (mStrategyFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mStrategyFragment).commitAllowingStateLoss(); // 释放资源
            mStrategyFragment = null;
        }
    }

    /**
     * 绑定当前设备与指定用户
     */
    private void handleDeviceToken() {
        // 当前的最新TOKEN直接从个推SDK上获取
        MessagePresenter presenter = new MessagePresenter();
        // The client id is read from the push SDK on each call rather than stored, so a
        // get_push_cid broadcast binds the current id.
        String clientId = PushManager.getInstance().getClientid(this);
        int customerId = AccountUtil.getCustomerId();

        // 游客账号删除绑定，其他账号进行绑定
        if (AccountUtil.isGuest(this)) {
            presenter.deleteDeviceToken(clientId);
            LogUtils.DEBUG.d(TAG, "游客id：" + customerId + ", token:" + clientId);
        } else {
            presenter.setDeviceToken(clientId, customerId);
            LogUtils.DEBUG.d(TAG, "用户id：" + customerId + ", token:" + clientId);
        }
    }

    private void handleNotifyMessage(long delayMillis) {
        // Nothing is scheduled unless a notification type was read. The notify fields are read
        // when the runnable runs, not when it is posted.
        if (notifyType > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // Types 1000 and 1500 open the warning screen only when the carried object is an
                // FISignalRecord. Type 200 expects an ArrayList of stocks, and a failed cast is
                // logged instead of crashing.
                if (notifyType == 1000 || notifyType == 1500) {// 指数预警推送
                    if (notifyObject instanceof FISignalRecord) {
                        FutureIndexWarningActivity.start(mActivity, 1);
                    }
                } else if (notifyType == 200) {// 个股预警
                    try {
                        ArrayList stocks = (ArrayList) notifyObject;
                        StockDetailActivity.start(this, new Bundle(), stocks, 0, "Notification");
                    } catch (Exception ex) {
                        LogUtils.ERROR.i("Tips", "预警消息跳转个股详情异常。", ex);
                    }
                }
            }, delayMillis);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A visible notice dialog is hidden while stopped and marked for onResume to show again.
        if (mNoticeDialog != null && mNoticeDialog.isShowing()) {
            mNoticeDialog.dismiss();
            isNeedReshowNoticeDialog = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BuriedPointManager.INSTANCE.stopHeartbeatTimer();
        // Clears the shared group so readers do not keep this activity's indicator data after it
        // is destroyed.
        IndexConst.USER_GROUP.set(null);
        CleanTimer.staticRelease();
        net.valvarex.toolkit.ThreadUtils.requestSync(this::dbCloseAndClear);
        // release() may already have unbound the connection, and unbinding again throws
        // IllegalArgumentException, so the failure is only logged.
        try {
            unbindService(mServiceConnection);
        } catch (Exception ex) {
            LogUtils.DEBUG.e(TAG, "解绑Service异常：" + ex.toString());
        }
    }

    private void dbCloseAndClear() {
        DataBaseManager.INSTANCE.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: the first press shows the exit tip and a press inside the
        // interval exits. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mInterval.beyond()) {  // 第一次退出
                CommonUtils.toast(this, R.string.exit_tips);
            } else {                    // 第二次退出
                exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to every tab fragment that has been created, then to the permission helper
        // used by the upgrade dialog.
        if (mHomeFragment != null) {
            mHomeFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mMarketFragment != null) {
            mMarketFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mVideoWebFragment != null) {
            mVideoWebFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mInfoFragment != null) {
            mInfoFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mUserFragment != null) {
            mUserFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mStrategyFragment != null) {
            mStrategyFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mPermissionHelper != null) {
            mPermissionHelper.onActivityResult(mActivity, requestCode, resultCode, data);
        }

        // The page currently shown also gets the result through the pager list; this assumes
        // initView already created mViewPager alongside the list.
        if (null != mainFragmentList && !mainFragmentList.isEmpty()) {
            int currentItem = mViewPager.getCurrentItem();
            mainFragmentList.get(currentItem).onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String[] getTitles() {
        // Turns the menu source's string resource ids into display strings.
        return UIUtils.getStrings(this, mainMenuSource.getTitles());
    }

    @Override
    protected String[] getLocalBroadcastActions() {
        // These actions match the branches handled in onReceive.
        return new String[]{
                "login.success",
                "trade_login.success",
                "trade_login.exit",
                "trade_order.done",
                "action.new_push_msg",
                "action.clear_msg_push_red_point",
                "action.clear_fiwarn_push_red_point",
                "action.get_push_cid",
                "action.CHECK_DELAY_QUOTE_TIP",
                "action.clear_afsa_msg_push_red_point",
                "action.CHECK_NOTICE",
                "action.CHECK_MAIN_ACTIVITY_RUNNABLE",
                "action.FINISH_MAIN_ACTIVITY_FROM_LAUNCHER",};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.DEBUG.i(TAG, "onReceive() " + action);
        // After login, shown notifications are cancelled, data and token binding are reloaded, and
        // the first tab in the list is told it is shown.
        if ("login.success".equals(action)) {
            cancelAllNotifications();
            onReloadData();
            LogUtils.DEBUG.d(TAG, "登录成功：" + AccountUtil.getAccount(context));
            try {
                ((BaseFragment) mainFragmentList.get(0)).onFragmentShown();
            } catch (Exception ex) {
                LogUtils.ERROR.e(TAG, ex);
            }
        } else if ("trade_login.success".equals(action)) {
            if (null != mNavMenu) {
                mNavMenu.setDisplayedItem(INFO_INDEX);
            }
            createNavigationMenu(INFO_INDEX);
        } else if ("trade_login.exit".equals(action)) {
            if (null != mNavMenu) {
                mNavMenu.setDisplayedItem(HOME_INDEX);
            }
            createNavigationMenu(HOME_INDEX);
        } else if ("trade_order.done".equals(action)) {
            if (null != mNavMenu) {
                mNavMenu.setDisplayedItem(TRADE_INDEX);
            }
            createNavigationMenu(TRADE_INDEX);
        } else if (TextUtils.equals(action, "action.new_push_msg")
                || TextUtils.equals(action, "action.clear_msg_push_red_point")
                || TextUtils.equals(action, "action.clear_fiwarn_push_red_point")
                || TextUtils.equals(action, "action.get_push_cid")
                || TextUtils.equals(action, "action.clear_afsa_msg_push_red_point")) {
            handlePushMessage(context, intent);
        } else if ("action.CHECK_DELAY_QUOTE_TIP".equals(action)) {
            // 不做处理
        } else if (TextUtils.equals(action, "action.CHECK_NOTICE")) {
            LogUtils.DEBUG.d(TAG, "关闭其他Activity，并更新公告信息。");
            EventBus.getDefault().post(new MessageEvent(5));
        } else if (TextUtils.equals("action.CHECK_MAIN_ACTIVITY_RUNNABLE", action)) {
            LogUtils.DEBUG.d(TAG, "检测当前主界面是否存在，能打印此信息说明是存在的！");
            AppUtil.sendLocalBroadcast(context, "action.CHECK_MAIN_ACTIVITY_RESULT_OK");
            readBroadcastBundle(intent.getExtras());
            handleNotifyMessage(500);
        } else if (TextUtils.equals("action.FINISH_MAIN_ACTIVITY_FROM_LAUNCHER", action)) {
            // Other screens are closed through MessageEvent(5) before this activity finishes.
            EventBus.getDefault().post(new MessageEvent(5));
            finish();
        }
    }

    private void handlePushMessage(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action.new_push_msg".equals(action)) {
            // A missing msg_type is treated as 200. Type 1000 sets no navigation dot. Type 1400
            // goes to the notice handler, 1500 refreshes the home warning view, and every other
            // type marks the info tab.
            int msgType = intent.getIntExtra("msg_type", 200);

            if (msgType != 1000) { // 指数预警不显示导航栏小红点
                if (msgType == 1400) {
                    handleNoticeInfoDialog();
                } else if (msgType == 1500) {
                    if (mHomeFragment != null) {
                        mHomeFragment.refreshIndexWarningInfo();
                    }
                } else {
                    if (mNavMenu != null) {
                        mNavMenu.showRedPoint(INFO_INDEX);
                    }
                }
            }

            // 添加个人消息红点提示
            if (mUserFragment != null) {
                mUserFragment.showMessageRedPoint(msgType);
            }
            savePushMessageState(true, msgType, intent);
        } else if ("action.clear_msg_push_red_point".equals(action)) { // 清除消息红点
            if (mNavMenu != null) {
                mNavMenu.clearRedPoint(INFO_INDEX);
            }
            savePushMessageState(false, 200, intent);
        } else if ("action.clear_fiwarn_push_red_point".equals(action)) { // 清除指数预警小红点
            savePushMessageState(false, 1000, intent);
        } else if ("action.get_push_cid".equals(action)) {
            // 获取最新的PushCid推送
            handleDeviceToken();
        }
    }

    /**
     * The boolean stored is the "has new message" flag: true when a push arrives, false when its
     * dot is cleared. Types other than 200 and 1000 change nothing.
     */
    private void savePushMessageState(boolean isClick, int msgType, Intent intent) {
        if (msgType == 200) {
            // 保存是否还有新消息的标记到本地缓存
            PreferencesUtils.putBoolean(this, "new_msg", Constant.getSPKeyHasNewMsg(), isClick);
        } else if (msgType == 1000) {
            PreferencesUtils.putBoolean(this, "new_msg", Constant.getSPKeyHasFiwNewMsg(), isClick);
        }
    }

    private void cancelAllNotifications() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, so the cancel is skipped in that case.
        if (nm != null) {
            nm.cancelAll();
        }
    }

    private void exit() {
        release();
    }

    /**
     * Tear-down order: report logout, release the log writers, stop the timer, the API connection
     * and the index thread, stop the push service if online notification is off, unbind, then
     * finish. A background thread waits 500 and then ends the process. An exception at any step
     * skips the steps after it, including finish.
     */
    private void release() {
        try {
            BuriedPointManager.INSTANCE.submitLogout();
            LogUtils.DEBUG.release();
            LogUtils.ERROR.release();
            LogUtils.PUSH.release();

            CleanTimer.staticRelease();
            ApiResponsibility.INSTANCE.disconnect();
            CalculateIndexThreadManager.INSTANCE.quit();

            // The push service keeps running when the user enabled online notification.
            if (!Preferences.get().getStatePreference().isNotifyOnline()) { // 个推服务 - 是否开启在线
                stopService(new Intent(this, GetuiPushService.class));
            }

            unbindService(mServiceConnection);

            finish();
            new Thread() {
                @Override
                public void run() {
                    try {
                        net.valvarex.toolkit.ThreadUtils.sleep(500L);
                        android.os.Process.killProcess(0);
                        System.exit(0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static, so the connection holds no reference to the activity. mService is set when the
     * binder arrives and stays set after a disconnect, which only stops the service task.
     */
    private static class MainServiceConnection implements ServiceConnection {
        private MainService mService;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((MainService.MainBinder) service).getService();
            mService.startTask();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (null != mService) {
                mService.stopTask();
            }
        }
    }

    /**
     * 检查设置权限
     */
    private void checkSubscribeConfig() {
        // Does nothing until the service has connected.
        if (mServiceConnection.mService != null) {
            mServiceConnection.mService.checkSubscribeConfig(this);
        }
    }

    private void checkPostNotificationPermission() {
        // Request code 200 is matched in onRequestPermissionsResult; if the permission is denied,
        // push is never initialised during this run.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 200);
        } else {
            initPush();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            // An empty result array, as when the request is cancelled, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initPush();
            }
        }
    }

    private void initPush() {
        // Push is switched back on if it was turned off, then initialised with the push service,
        // and the intent service is registered to receive its messages.
        if (!PushManager.getInstance().isPushTurnedOn(getApplicationContext())) {
            PushManager.getInstance().turnOnPush(getApplicationContext());
        }
        PushManager.getInstance().initialize(getApplicationContext(), GetuiPushService.class);
        // 注册个推广播接收器
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GetuiIntentService.class);
    }

    private static void logPushState(String data) {
        LogUtils.DEBUG.e("PushManager", data);
    }

    private void handleNoticeInfoDialog() {
    }

    /**
     * Always returns false, so the navigation menu never blocks an item.
     */
    private boolean interceptCreatingNavigationMenu(int type) {
        return false;
    }

    /**
     * Builds notice dialogs through the activity's mNoticeDialog field, so only one notice dialog
     * is tracked at a time. customerId is used when the notice is marked as read.
     */
    private class NoticeInfoHelper {
        private final int customerId;

        NoticeInfoHelper(int customerId) {
            this.customerId = customerId;
        }

        void handleNoticeInfoDialog(final NoticeInfo noticeInfo) {
            // Type 2 shows an image notice only when an image URL is present, type 1 shows a text
            // notice on the UI thread, and other types are ignored.
            if (noticeInfo.getType() == 2) {// 图片公告
                LogUtils.DEBUG.d("公告图片地址：" + noticeInfo.getAppImg());
                if (!TextUtils.isEmpty(noticeInfo.getAppImg())) {
                    handleNoticeImageDialog(noticeInfo);
                }
            } else if (noticeInfo.getType() == 1) {
                runOnUiThread(() -> handleNoticeInfoDialogImpl(noticeInfo));
            }
        }

        private void handleNoticeImageDialog(final NoticeInfo noticeInfo) {
            BitmapLoader.downloadImage(noticeInfo.getAppImg(), new BitmapLoader.HttpImageResponseAdapter() {
                @Override
                public void onSuccess(String netUrl, final Bitmap bitmap) {
                    // A null bitmap or a finishing activity shows nothing. The dialog work runs on
                    // the UI thread, where an open notice is dismissed before the new one replaces
                    // it.
                    if (bitmap != null && !isFinishing()) {
                        LogUtils.DEBUG.d("展示图片公告");
                        runOnUiThread(() -> {
                            if (mNoticeDialog != null && mNoticeDialog.isShowing()) {
                                mNoticeDialog.dismiss();
                            }
                            mNoticeDialog = null;
                            mNoticeDialog = DialogManager.showNewCommonDialog(mActivity, bitmap, (dialog, which, view) -> {
                                // Button 0 opens the link; only when a link exists is the notice
                                // marked read and the dialog dismissed, otherwise the dialog stays
                                // open. Any other button marks it read.
                                if (which == 0) {
                                    if (openUrl(noticeInfo.getLink(), noticeInfo.getTitle())) {
                                        setRead(noticeInfo);
                                        dialog.dismiss();
                                    }
                                } else {
                                    setRead(noticeInfo);
                                }
                            });
                        });
                    }
                }

                @Override
                public void onError(String errorMsg, Throwable e) {
                    LogUtils.DEBUG.d("图片公告下载失败");
                }
            });
        }

        private void handleNoticeInfoDialogImpl(final NoticeInfo data) {
            // The text notice is skipped once the activity is finishing. An empty title falls back
            // to the notice string resource, and empty content becomes "".
            if (mActivity == null || mActivity.isFinishing()) return;

            String title = data.getTitle();
            String message = data.getContent();
            if (TextUtils.isEmpty(title)) {
                title = UIUtils.getString(mActivity, R.string.notice);
            }
            if (TextUtils.isEmpty(message)) {
                message = "";
            }

            if (mNoticeDialog != null && mNoticeDialog.isShowing()) {
                mNoticeDialog.dismiss();
            }
            mNoticeDialog = null;
            mNoticeDialog = DialogManager.showNewCommonDialog(mActivity, title, message, (dialog, which, view) -> {
                if (which == 0) {
                    if (openUrl(data.getLink(), data.getTitle())) {
                        setRead(data);
                        dialog.dismiss();
                    }
                } else {
                    setRead(data);
                }
            });
        }

        private void setRead(final NoticeInfo data) {
            MessagePresenter presenter = new MessagePresenter();
            // Reports the notice as read under message type 1400 with its id; the empty adapter
            // means the response is not handled.
            presenter.requestSettingMessageRead(customerId, 1400, data.getId(), new UpdatableAdapter<String>() {});
        }

        private boolean openUrl(final String url, String title) {
            // Returns true only when a URL was given and the web screen was started, which lets
            // callers dismiss and mark the notice read.
            if (!TextUtils.isEmpty(url)) {
                WebActivity.startWebActivity(mActivity, url, title);
                return true;
            }

            return false;
        }
    }
}
