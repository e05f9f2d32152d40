/*
 * Settings screen that wires rows for theme, account security, user protocol, privacy, about,
 * version check, push notifications, logout and account cancellation. initView binds views and
 * click handlers first, then initData creates the version view model and presenter, observes
 * version and cancellation results and starts the first queries. Version checks take one of two
 * routes depending on AppManager.isUseUnifyAuthService: VersionViewModel result codes, or the
 * SetContract presenter calling back showNewestVersion and hintUpdate. Both routes end in the same
 * update label text or upgrade dialog. A type-1 MessageEvent, posted by the theme screens on save,
 * makes this screen restart itself.
 */
package com.cyvivio.app.main.userset.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.cyvivio.R;
import com.cyvivio.app.base.APIConfig;
import com.cyvivio.app.base.BaseActivity;
import com.cyvivio.app.base.BaseContainerActivity;
import com.cyvivio.app.main.launcher.VersionViewModel;
import com.cyvivio.app.main.launcher.upgrade.UpgradeHelper;
import com.cyvivio.app.main.market.quotation.CleanTimer;
import com.cyvivio.app.main.preference.Preferences;
import com.cyvivio.app.main.preference.StatePreference;
import com.cyvivio.app.main.stats.BuriedPointManager;
import com.cyvivio.app.main.user.activity.AboutUsActivity;
import com.cyvivio.app.main.user.activity.LoginActivity;
import com.cyvivio.app.main.user.bean.UrlConfigBean;
import com.cyvivio.app.main.user.bean.UserInfoBean;
import com.cyvivio.app.main.user.viewmodel.LoginViewModel;
import com.cyvivio.app.main.userset.bean.VersionBean;
import com.cyvivio.app.main.userset.contract.SetContract;
import com.cyvivio.app.main.userset.presenter.SetPresenter;
import com.cyvivio.app.main.web.activity.WebActivity;
import com.cyvivio.app.test.TestFunctionListActivity;
import com.cyvivio.app.widget.dialog.CommonDialog;
import com.cyvivio.app.widget.dialog.DialogManager;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.JumpActivityPermissionHelper;
import com.cyvivio.common.ThemeUtil;
import com.cyvivio.common.database.DataBaseManager;
import com.cyvivio.common.event.MessageEvent;
import com.cyvivio.common.ext.ChannelType;
import com.cyvivio.util.AppManager;
import com.cyvivio.util.FlutterManager;
import com.cyvivio.util.ServerManager;
import net.valvarex.toolkit.listener.AvoidDoubleClickListener;
import net.valvarex.toolkit.CommonUtils;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.UIUtils;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.toolkit.ThreadUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置页面
 */
public class SetActivity extends BaseActivity implements SetContract.View, CompoundButton.OnCheckedChangeListener {
    public static final String TAG = "SetActivity";
    private TextView tvUpdateInfo;
    private TextView tvIndexVersion;
    /**
     * Stays null until initData calls setPresenter, which is why the update row checks it before
     * use.
     */
    SetContract.Presenter presenter;
    private Switch mNotifySwitch;
    private View clNotifyLayout;
    /**
     * Created when an upgrade dialog is shown and passed to it; onActivityResult forwards results
     * only once it exists.
     */
    private JumpActivityPermissionHelper mPermissionHelper;
    TextView tvThemeInfo;
    View layoutTheme;
    View layoutSecurity;//账户安全
    View v_security;//账户安全
    private View layoutUpdate;
    private Button mExitLoginView;
    private View account;
    private UserInfoBean userInfoBean ;
    /**
     * Built with new rather than through ViewModelProvider, so each activity instance gets its own
     * copy.
     */
    private LoginViewModel loginViewModel = new LoginViewModel();
    /**
     * Assigned in initData, so any handler that touches it relies on initData having run after
     * initView.
     */
    private VersionViewModel versionViewModel;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView() {
        setCenterTitle(R.string.set_center_title);
        setBtnBack();
        layoutTheme = findViewById(R.id.layout_theme);
        tvThemeInfo = findViewById(R.id.tv_theme_info);
        tvUpdateInfo = findViewById(R.id.tv_update_info);
        mNotifySwitch = findViewById(R.id.switch_notify_id);
        tvIndexVersion = findViewById(R.id.tv_index_version);
        clNotifyLayout = findViewById(R.id.cl_notify_layout);
        ((TextView)findViewById(R.id.tv_about_title)).setText(R.string.set_about_title);
        layoutUpdate = findViewById(R.id.layout_update);
        layoutSecurity = findViewById(R.id.layout_security);
        v_security=findViewById(R.id.v_security);
        mExitLoginView = findViewById(R.id.exit_login_id);
        findViewById(R.id.layout_about).setOnClickListener(v -> AboutUsActivity.start(mActivity));
        account = findViewById(R.id.layout_account);
        String androidVersion = AccountUtil.getExamineStatus(mActivity);
        // 当前的版本号 根据此判断审核装填来显示或隐藏
        account.setVisibility(APIConfig.getVersion().equals(androidVersion) ? View.VISIBLE : View.GONE);
        // For the HUIY app id the row is shown whatever the version comparison gave.
        if(ServerManager.INSTANCE.getAPP_ID()==ServerManager.AppId.HUIY){
            account.setVisibility(View.VISIBLE);
        }
        LogUtils.DEBUG.i("DemoApp&DemoBroker", "androidVersion=" + androidVersion);
        // The notification row is made visible only for these two channel codes; otherwise it
        // keeps its layout default.
        if (TextUtils.equals(AppManager.INSTANCE.getChannel(), ChannelType.VIVO.getCode())
                || TextUtils.equals(AppManager.INSTANCE.getChannel(), ChannelType.OPPO.getCode())) {
            clNotifyLayout.setVisibility(View.VISIBLE);
        }
        StatePreference statePreference = Preferences.get().getStatePreference();
        // The stored value is set here, before setClickListener attaches the listener, so this
        // call does not run onCheckedChanged.
        mNotifySwitch.setChecked(statePreference.isNotifyOnline());
        setClickListener();
        setThemeInfo();
        View quoteServerTopDivide = findViewById(R.id.tv_quote_server_top_divide);
        View quoteServerTitle = findViewById(R.id.layout_quote_server_title);
        View testFuncTopDivide = findViewById(R.id.tv_test_func_top_divide);
        View testFuncTitle = findViewById(R.id.layout_test_func_title);
        // Quote server and test function rows are hidden in every case.
        quoteServerTopDivide.setVisibility(View.GONE);
        quoteServerTitle.setVisibility(View.GONE);
        testFuncTopDivide.setVisibility(View.GONE);
        testFuncTitle.setVisibility(View.GONE);
    }

    /**
     * Takes a View so it matches View.OnClickListener and can be used as a method reference.
     */
    private void openTestFunctionList(View view) {
        TestFunctionListActivity.start(mActivity);
    }

    private void openQuoteServerDialog(View view) {
        showQuoteServerDialog();
    }

    @Override
    protected void initData() {
        // Scoped to this activity, so it survives configuration changes along with the LiveData it
        // holds.
        versionViewModel = new ViewModelProvider(this).get(VersionViewModel.class);
        setPresenter(new SetPresenter(this));
        // Codes 777 and 888 both open the upgrade dialog, and only 777 forces it. 999 toasts
        // "already newest", and 666 shows the new version taken from message. 555 shows the
        // installed version, and any other code toasts the message. Example: code 666 with message
        // 2.0.1 sets the label to the has-new-version text followed by v2.0.1.
        versionViewModel.getVersionRes().observe(this, versionResult -> {
            int code = versionResult.getCode();
            String message = versionResult.getMessage();
            if (code == 777 || code == 888) {
                mPermissionHelper = new JumpActivityPermissionHelper();
                // Assumes data holds a VersionBean for these codes, and replaces any earlier
                // helper with a fresh one.
                new UpgradeHelper(this).showUpgradeDialog((VersionBean) versionResult.data, code == 777, mPermissionHelper);
            } else if (code == 999) {
                CommonUtils.toast(this, R.string.update_already_newest);
            } else if (code == 666) {
                String string = getString(R.string.update_has_new_version);
                tvUpdateInfo.setText(string + "v" + message);
            } else if (code == 555) {
                String s = getString(R.string.update_no_new_version);
                tvUpdateInfo.setText(s + "v" + APIConfig.getVersion());
            } else {
                showMessage(message);
            }
        });
        if (AppManager.INSTANCE.isUseUnifyAuthService()){
            versionViewModel.getNewestVersion(true, false);
        }else{
            // Works only because setPresenter ran a few lines above.
            presenter.getNewestVersion();
        }
        //注销账户
        loginViewModel.getCancellation().observe(this, o -> {
            Toast.makeText(mActivity, "账号注销成功", Toast.LENGTH_SHORT).show();
            AccountUtil.onLogout(this);
            LoginActivity.startActivity(SetActivity.this);
        });
        // Must follow the versionViewModel assignment, since it observes and queries that model.
        initIndexVersion();
    }

    private void showQuoteServerDialog() {
        StringBuilder sb = new StringBuilder();
        List<UrlConfigBean.Server> quoteServers = AccountUtil.getQuoteServers(this);
        sb.append(UIUtils.getString(this, R.string.set_quote_server_list));
        sb.append("\r\n");
        for (UrlConfigBean.Server quoteServer : quoteServers){
            sb.append("☆").append("http://" + quoteServer.getIp() + ":" + quoteServer.getHttpPort());
            sb.append("\r\n");
        }
        sb.append("\r\n");
        sb.append(UIUtils.getString(this, R.string.set_quote_server_curr));
        sb.append("\r\n");
        sb.append("★").append(AccountUtil.getQuotationUrl());

        DialogManager.showConfirmDialog(this, sb.toString(), UIUtils.getString(this, R.string.set_quote_server), null);
    }

    /**
     * Runs only from initView, so after a theme change the label is refreshed by the restart in
     * onMessageEvent.
     */
    private void setThemeInfo(){
        int type = ThemeUtil.getThemeConfig(this);
        tvThemeInfo.setText(ThemeUtil.getThemeString(this, type));
    }

    private void setClickListener(){
        // Opens the container screen with the route key and an empty Bundle.
        layoutSecurity.setOnClickListener(v -> BaseContainerActivity.Companion.start(this,"account_security_setting", new Bundle()));
        layoutTheme.setOnClickListener(v -> ThemeSetActivity.startActivity(this));
        findViewById(R.id.layout_user_protocol).setOnClickListener(v -> {
            ProtocolActivity.start(SetActivity.this, getString(R.string.about_us_service),true,3);
        });
        findViewById(R.id.layout_privacy).setOnClickListener(v -> {
            WebActivity.startWebActivity(SetActivity.this,
                    AppManager.INSTANCE.getPrivacyPolicyPath(), R.string.about_us_privacy);
        });
        layoutUpdate.setOnClickListener(v -> {
            // The unified route passes false as its first argument, where the check on open passes
            // true.
            if (AppManager.INSTANCE.isUseUnifyAuthService()) {
                versionViewModel.getNewestVersion(false, false);
            }else{
                if(presenter != null){
                    presenter.getVersion();
                }
            }
        });

        // 兄弟，你不该点我。
        layoutUpdate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The checked string is a non-empty literal, so the dialog is always built. Its
                // title and message are hard-coded build details.
                if (!TextUtils.isEmpty("时间：2025-06-05 21:29:06")) {
                    new AlertDialog.Builder(mActivity)
                            .setTitle("Apk 发布信息")
                            .setMessage("version：v1.5.14.vivo" + "\n"
                                    + "code：164" + "\n"
                                    + "时间：2025-06-05 21:29:06")
                            .setIcon(R.mipmap.ic_launcher)
                            .setPositiveButton("确认", null)
                            .create().show();
                }
                // Returning false leaves the long press unconsumed, so normal click handling on
                // the same view may still run.
                return false;
            }
        });
        // Attached after the initial setChecked in initView, so restoring the stored state
        // triggers no dialog.
        mNotifySwitch.setOnCheckedChangeListener(this);
        // 判断是否是游客登录，不是游客登录，才显示退出按钮
        mExitLoginView.setVisibility(AccountUtil.isGuest(this) ?  View.INVISIBLE:View.VISIBLE);
        mExitLoginView.setOnClickListener(new AvoidDoubleClickListener() {
            @Override
            public void onAvoidDoubleClick(View v) {
                SetActivity.this.exit();
            }
        });
        account.setOnClickListener(new AvoidDoubleClickListener() {
            @Override
            public void onAvoidDoubleClick(View v) {
                SetActivity.this.cancellation();
            }
        });
    }

    private void exit() {

        // Only BUTTON_POSITIVE logs out; any other button just closes the dialog.
        DialogManager.showConfirmDialog(this, BUtils.getString(R.string.exit_message), (dialog, which, extra) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                logout();
            }
        });
    }

    private void cancellation(){
        DialogManager.showCancellation(this, BUtils.getString(R.string.cancellation_account), (dialog, which, extra) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ArrayList<String> account = new ArrayList<>();
                        // User info is read again on each confirmation, and a single-element list
                        // holding its account is sent.
                        userInfoBean = AccountUtil.getUserInfo(this);
                        account.add(userInfoBean.getAccount());
                        requestCancellation(account);
                    }
                }

        );
    }
    //请求数据
    private void requestCancellation(ArrayList<String> account) {
        // The outcome arrives through the getCancellation observer registered in initData.
        loginViewModel.accountCancellation(account);
    }

    private void logout() {
        // Order: report logout to stats, log out the IM user, release CleanTimer, clear the local
        // account, open login, then hand database closing to ThreadUtils.requestSync.
        try {

            BuriedPointManager.INSTANCE.submitLogout();
            FlutterManager.INSTANCE.logoutIMUser();
            CleanTimer.staticRelease();
            AccountUtil.onLogout(this);
            LoginActivity.startActivity(this);
            ThreadUtils.requestSync(this::dbCloseAndClear);
        } finally {
            // In finally, so this screen closes even when a step throws; the exception still
            // propagates after finish.
            finish();
        }
    }

    private void dbCloseAndClear() {
        DataBaseManager.INSTANCE.close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        // Type 1 finishes and relaunches this screen with NEW_TASK and the theme-switch
        // animations, so views are inflated again under the new theme. Other types go to the base
        // class.
        if (event.getType() == 1) {
            finish();
            Intent intent = new Intent(this, SetActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.theme_switch_show, R.anim.theme_switch_hide);
        } else {
            super.onMessageEvent(event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the helper once an upgrade dialog has created it; before
        // that, results are only handled by the base class.
        if (mPermissionHelper != null) {
            mPermissionHelper.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void setPresenter(SetContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(String msg) {
        CommonUtils.showToast(this, msg);
    }

    @Override
    public void showNewestVersion(String versionName, boolean needUpdate) {
        // Produces the same label text as codes 666 and 555 in the view-model observer.
        if (needUpdate) {
            String string = getString(R.string.update_has_new_version);
            tvUpdateInfo.setText(string + "v" + versionName);
        } else {
            String s = getString(R.string.update_no_new_version);
            tvUpdateInfo.setText(s + "v" + APIConfig.getVersion());
        }
    }

    @Override
    public void hintUpdate(VersionBean versionBean, boolean isForceUpdate, boolean needUpdate) {
        if (needUpdate) {
            // Reuses an existing helper, whereas the view-model observer always creates a new one.
            if (mPermissionHelper == null) {
                mPermissionHelper = new JumpActivityPermissionHelper();
            }
            new UpgradeHelper(this).showUpgradeDialog(versionBean, isForceUpdate, mPermissionHelper);
        } else {
            CommonUtils.toast(this, R.string.update_already_newest);
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Unchecking does not act at once but opens a non-cancelable dialog. Positive turns push
        // off and persists false. Negative turns push back on and rechecks the switch. That
        // false-to-true change re-enters this method with isChecked true, which persists true and
        // turns push on again.
        if (!isChecked) {
            new CommonDialog.Builder(mActivity).setTitle(R.string.subscribe_tips)
                    .setMessage(R.string.set_notify_desc).setCancelable(false)
                    .setListener((dialog, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            PushManager.getInstance().turnOffPush(mActivity);
                            // The switch is already unchecked, so this call changes nothing and
                            // fires no callback.
                            mNotifySwitch.setChecked(false);
                            StatePreference statePreference = Preferences.get().getStatePreference();
                            statePreference.setNotifyOnline(false);
                            statePreference.write(mActivity);
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            PushManager.getInstance().turnOnPush(mActivity);
                            mNotifySwitch.setChecked(true);
                        }
                        dialog.dismiss();
                    }).show();

        } else {
            // Persists before enabling push. The following setChecked(true) matches the current
            // state, so it does not re-enter.
            StatePreference statePreference = Preferences.get().getStatePreference();
            statePreference.setNotifyOnline(true);
            statePreference.write(mActivity);
            PushManager.getInstance().turnOnPush(mActivity);
            mNotifySwitch.setChecked(true);
        }
    }

    private void initIndexVersion() {
        // The observer is registered before the request, so the result reaches
        // updateIndexVersionUI.
        versionViewModel.getIndexVersionData().observe(this, this::updateIndexVersionUI);
        versionViewModel.getIndexVersion();
    }
    private void updateIndexVersionUI(String indexVersion) {
        // Reuses the no-new-version string as prefix, followed by v and the index version.
        String s = getString(R.string.update_no_new_version) + "v" + indexVersion;
        tvIndexVersion.setText(s);
    }

}
