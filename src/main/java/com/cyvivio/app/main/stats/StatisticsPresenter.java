/*
 * Static entry points that gather context for analytics and hand it to StatisticsModel. Crash
 * recording reads the stored account and builds a device description: SDK level, release, brand,
 * manufacturer, board and model. It adds the app version, a login name and a debug flag, then
 * serialises the whole set to one string and submits it with the log text through
 * ThreadUtils.requestSync. The callbacks passed to the model have empty bodies, so outcomes show
 * only in the model's logs. Exceptions raised while gathering are caught and logged, never
 * rethrown. The resource-id overload for function names resolves the string and forwards to the
 * String overload, which sends nothing.
 */
package com.cyvivio.app.main.stats;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cyvivio.app.base.APIConfig;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.BUtils;
import com.dztech.http.HttpContentParams;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.ThreadUtils;
import net.valvarex.toolkit.UIUtils;

import java.util.List;

import net.valvarex.toolkit.listener.IUpdatable;

import org.json.JSONObject;

/**
 * 调统计数据请求
 **/
public class StatisticsPresenter {
    /**
     * Instances are only created inside statisticsMessage to reach the private helpers.
     */
    private StatisticsPresenter() {
    }

    /**
     * @param userAccount  用户登录名
     * @param functionName 功能名称
     **/
    private void statisticsBehavior(final String userAccount, final String functionName) {
        // A fresh model is built for each call. Its callbacks do nothing, so success and failure
        // are visible only in StatisticsModel's logs.
        ThreadUtils.requestSync(() -> new StatisticsModel().requestFunctionStatistics(userAccount, functionName,
                new IUpdatable<JSONObject>() {
                    @Override
                    public void onUpdateDataList(List<JSONObject> dataList, int pageNo, String loadMoreApi) {

                    }

                    @Override
                    public void onUpdateEmptyList(String loadMoreApi) {

                    }

                    @Override
                    public void onUpdateError(int code, String errorMsg) {

                    }
                }));
    }

    /**
     * 记录崩溃信息
     **/
    private void statisticsMessage(final String userAccount, final String phoneMessage, final String logMessage) {
        // As with behaviour records, the empty callbacks leave the outcome of the crash upload to
        // the model's logging.
        ThreadUtils.requestSync(() -> new StatisticsModel().requestRecordingErrorMessage(userAccount, phoneMessage,
                logMessage, new IUpdatable<JSONObject>() {
                    @Override
                    public void onUpdateDataList(List<JSONObject> dataList, int pageNo, String loadMoreApi) {

                    }

                    @Override
                    public void onUpdateEmptyList(String loadMoreApi) {

                    }

                    @Override
                    public void onUpdateError(int code, String errorMsg) {

                    }
                }));
    }

    /**
     * 获取手机基本信息
     **/
    private HttpContentParams createPhoneMessage() {
        // Prefixing with "" turns a null Build field into the text "null" instead of a null
        // parameter value.
        HttpContentParams params = new HttpContentParams();
        // "level" carries the API number (for example "Android 33"), while "version" carries the
        // release name (for example "Android 13").
        params.put("level", "Android " + android.os.Build.VERSION.SDK_INT);// android当前系统版本号
        params.put("version", "Android " + Build.VERSION.RELEASE);// android当前系统版本号
        params.put("brand", "" + android.os.Build.BRAND);// 品牌
        params.put("manufacturer", "" + android.os.Build.MANUFACTURER);// 硬件制造商
        params.put("board", "" + android.os.Build.BOARD);// android设备单板名称
        params.put("model", "" + android.os.Build.MODEL);// 手机型号
        return params;
    }

    /**
     * 记录某功能名称
     **/
    public static void statisticsBehavior(Context context, int strResId) {
        // Any exception from resolving the resource id or forwarding the name is logged here
        // instead of reaching the caller.
        try {
            String content = UIUtils.getString(context, strResId);
            statisticsBehavior(context, content);
        } catch (Exception e) {
            LogUtils.DEBUG.e("统计功能请求失败：" + e.toString(), e);
        }
    }

    /**
     * 记录某功能名称，当前不做统计
     **/
    public static void statisticsBehavior(Context context, String content) {
    }

    /**
     * 记录崩溃信息
     **/
    public static void statisticsMessage(Context context, String logMessage) {
        try {
            // The account may be empty. The device description then records "NullName", but the
            // raw, possibly empty account is still passed as loginName.
            String userAccount = AccountUtil.getAccount(context);
            StatisticsPresenter presenter = new StatisticsPresenter();
            HttpContentParams params = presenter.createPhoneMessage();
            String version = APIConfig.getVersion();
            params.put("app_version", version);
            params.put("app_loginName", TextUtils.isEmpty(userAccount) ? "NullName" : userAccount);
            // Always false on this path.
            params.put("app_isDebug", false);
            // The serialised parameter map becomes the single phoneMessage field of the crash
            // request.
            presenter.statisticsMessage(userAccount, params.get().toString(), logMessage);
        } catch (Exception e) {
            LogUtils.DEBUG.e("记录崩溃信息请求失败：" + e.toString(), e);
        }
    }

    /**
     * 记录崩溃信息
     **/
    public static void statisticsMessage(String logMessage) {
        // Uses the application context from BUtils for callers without a Context.
        statisticsMessage(BUtils.getApp(), logMessage);
    }
}
