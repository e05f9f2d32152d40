/*
 * Singleton that loads chart indicator groups from XML, either from the bundled assets or from a
 * per-user cached file. openIndexFile picks the trend or daily/weekly file by IndexCacheType. It
 * uses the cached file only when that file exists and its recorded version equals the bundled
 * version; otherwise it keeps the asset stream. File names depend on login state, so each account
 * and the guest have separate caches. Load errors are reported to statistics and give an empty
 * Group instead of throwing.
 */
package com.cyvivio.app.main.index;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cyvivio.app.main.stats.StatisticsPresenter;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.ext.IndexCacheType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import net.valvarex.quote.chart.entity.Group;
import net.valvarex.toolkit.FileUtils;
import net.valvarex.toolkit.NumberUtils;
import net.valvarex.toolkit.listener.Callback;
import net.valvarex.toolkit.log.LogUtils;

/**
 * 指标加载管理类
 */
public class IndexManager extends net.valvarex.quote.chart.IndexManager {

    private static IndexManager manager;

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized IndexManager getManager() {
        if (null == manager) {
            manager = new IndexManager();
        }
        return manager;
    }

    private IndexManager() {
    }

    /**
     * 默认k线指标
     * 读取指标文件，一定要在工作线程调用该方法
     *
     * @param context
     */
    public Group getGroup(Context context, boolean isTW) {
        return getGroup(context, isTW, IndexCacheType.DEFAULT_KLINE);
    }

    /**
     * 根据IndexCacheType选定不同的指标组
     * @param context
     * @param isTW
     * @param type
     */
    public Group getGroup(Context context, boolean isTW, IndexCacheType type) {
        // Any read or parse error becomes an empty Group, so callers get an object with no
        // indicators rather than an exception.
        try {
            InputStream is = openIndexFile(context, type);
            return getGroup(is, isTW);
        } catch (Exception e) {
            StatisticsPresenter.statisticsMessage(context,
                    "IndexManager，getGroup 读取指标文件。errorMsg:" + e.getMessage());
            e.printStackTrace();
        }
        return new Group();
    }

    public Group getGroupFromAssets(Activity activity, boolean isTW) {
        InputStream is = openDefaultIndex(activity);
        return getGroupFromAssets(is, isTW);
    }

    /**
     * Always saves under the daily/weekly file name for the current account; trend groups are not
     * saved through this method.
     */
    public void putGroup(Context context, Group group, Callback callback) {
        String name = getFileName(context);
        putGroup(context, group, name, callback);
    }

    /**
     * 获取指标文件
     *
     * @param context
     * @param type
     * @throws IOException
     */
    private InputStream openIndexFile(Context context, IndexCacheType type) throws IOException {
        InputStream is;
        String fileName;
        boolean isVersionOk;

        //版本控制
        if (TextUtils.equals(type.name(), IndexCacheType.DEFAULT_TREND.name())) {
            fileName = getTrendFileName(context);
            is = openTrendDefaultIndex(context);
            double fileVersion = NumberUtils.toDouble(IndexCacheUtils.readTrendIndexFileVersion(context));
            double junitVersion = NumberUtils.toDouble("1.0");
            //判断版本，如果两个版本一样，则使用缓存文件否则就使用assets中现有文件
            isVersionOk = junitVersion == fileVersion;
            LogUtils.DEBUG.d("IndexManager", "[分时指标:" + fileName + "]打包版本：" + junitVersion + ", 缓存版本：" + fileVersion);
        } else {
            //日线，周线版本控制
            fileName = getFileName(context);
            is = openDefaultIndex(context);
            double fileVersion = NumberUtils.toDouble(IndexCacheUtils.readIndexFileVersion(context));
            double junitVersion = NumberUtils.toDouble("2.3");
            //判断版本，如果两个版本一样，则使用缓存文件否则就使用assets中现有文件
            isVersionOk = junitVersion == fileVersion;
            LogUtils.DEBUG.d("IndexManager", "[" + fileName + "]打包版本：" + junitVersion + ", 缓存版本：" + fileVersion);
        }

        //文件是否存在
        File f = FileUtils.getFileDir(context, fileName);
        // Both conditions are needed: a current version with no cached file, or a cached file with
        // an old version, both fall back to the asset stream.
        if (f.exists() && isVersionOk) {
            LogUtils.DEBUG.d("IndexManager", "使用缓存的指标文件！>>" + f.getAbsolutePath());
            is = new FileInputStream(f);
        } else {
            LogUtils.DEBUG.d("IndexManager", "使用默认指标文件");
        }
        return is;
    }

    private InputStream openDefaultIndex(Context context) {
        try {
            // On a failed asset open this returns null, so openIndexFile can hand a null stream to
            // getGroup when no cache file applies.
            return context.getAssets().open("sys_index.xml");
        } catch (IOException e) {
            net.valvarex.toolkit.log.LogUtils.ERROR.loge("读取系统默认指标文件失败。", e);
            StatisticsPresenter.statisticsMessage(context,
                    "openDefaultIndex sys_index.xml 读取系统默认指标文件失败。errorMsg:" + e.getMessage());
        }
        return null;
    }


    private InputStream openTrendDefaultIndex(Context context) {
        try {
            return context.getAssets().open("sys_index_trend.xml");
        } catch (IOException e) {
            LogUtils.ERROR.loge("读取系统默认指标文件失败。", e);
            StatisticsPresenter.statisticsMessage(context,
                    "openDefaultIndex sys_index.xml 读取系统默认指标文件失败。errorMsg:" + e.getMessage());
        }
        return null;
    }

    /**
     * A logged-in user gets a file named after the account, and everyone else shares the guest
     * file; switching accounts therefore switches caches.
     */
    private String getFileName(Context context) {
        if (AppUtil.isLogin(context)) {
            return "sys_index_" + AccountUtil.getAccount(context) + ".xml";
        } else {
            return "sys_index_guest.xml";
        }
    }

    private String getTrendFileName(Context context) {
        if (AppUtil.isLogin(context)) {
            // Unlike getFileName, no underscore separates "sys_index_trend" from the account.
            return "sys_index_trend" + AccountUtil.getAccount(context) + ".xml";
        } else {
            return "sys_index_trend_guest.xml";
        }
    }
}
