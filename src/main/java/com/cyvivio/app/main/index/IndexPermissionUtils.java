/*
 * Gates chart indicators behind subscription features. A static table maps indicator display names
 * to feature keys, and each lookup asks SubscribeUtils for a result code. Names missing from the
 * table count as permitted, so only listed indicators are ever gated. checkIndexPermission adds
 * the user-facing reaction of a subscribe dialog or the login screen, and the default-list helpers
 * filter IndexMathTool's preset sub-chart indicator arrays down to the entries the current user
 * may use. The table is filled once in the static initializer and is only read after that.
 */
package com.cyvivio.app.main.index;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyvivio.app.main.market.chart.utils.IndexMathTool;
import com.cyvivio.app.main.user.activity.LoginActivity;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.SubscribeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class IndexPermissionUtils {

    /**
     * Result codes compared against the value from getIndexPermission. checkIndexPermission treats
     * any value other than these three as denied without showing a dialog or the login screen.
     */
    public static final int NO_PERMISSION = 0;
    public static final int HAS_PERMISSION = 1;
    public static final int NEED_LOGIN = 2;

    /**
     * Each value is a feature key passed to SubscribeUtils.getFunPermission; the trailing comment
     * names the indicator it gates. A constant's name does not always match its key, as with QSGZ
     * holding "target_tf", so go by the value when editing the table.
     */
    private static final String SXZD = "target_tltb";//三线狙底
    private static final String HHGZ = "hhgz";//红黄共振
    private static final String QSGZ = "target_tf";//趋势跟踪
    private static final String GDYC = "tszb-gdyc";//拐点预测
    private static final String JDZB = "jdzb";//金盾指标
    private static final String JT = "target_enclosure";//箱体
    private static final String ZZXT = "zzxt";//主战系统
    private static final String CPTX = "cptx";//操盘提醒
    private static final String ZJTJ = "zjtj";//庄家抬轿
    private static final String ZXCZ = "zxcz";
    private static final String DXCZ = "dxcz";
    private static final String ZLXC = "target_tmsr";//主力吸筹
    private static final String TSZB_JGLT = "tszb-jglt";//机构拉抬
    private static final String TSXG_XPJS = "tszb-xpjs";//洗盘结束
    private static final String TSXG_YJZT = "tszb-yjzt";//游击涨停
    private static final String TSXG_NSQL = "tszb-nsql";//逆势强龙
    private static final String TSXG_CDFT = "tszb-cdft";//超跌反弹
    private static final String ZBYJ_ZZXT = "zbyj-zzxt";

    private static final String TARGET_ZQXY = "target_mme";//赚钱效应
    private static final String TARGET_ZTSQ = "target_ztsq";//做T神器
    private static final String TARGET_DT = "target_dt";//短线掘金
    private static final String TARGET_BXZZ = "target_bxzz";//北向追踪
    private static final String TARGET_BXJM = "target_bxjm";//北向净买
    private static final String TARGET_BXCC = "target_bxcc";//北向持仓
    private static final String TARGET_BXCB = "target_bxcb";//北向成本
    private static final String TARGET_HXFK = "target_ct";//核心风口
    private static final String TARGET_DPTD = "target_tmte";//大盘逃顶
    private static final String TARGET_DPCD = "target_tmb";//大盘抄底
    private static final String TARGET_LTLN = "target_lqc";//龙头量能
    private static final String TARGET_JGZJ = "target_jgzj";//机构资金
    private static final String TARGET_SLJJ = "target_ss";//双龙狙击
    private static final String TARGET_LHDL = "target_ttp";//龙虎动力
    private static final String TARGET_EBFG = "target_tes";//二八风格
    private static final String TARGET_JJCC = "target_fp";//基金持仓
    private static final String TARGET_LTQB = "target_ltqb";//龙头起爆
    private static final String TARGET_QLZZ = "target_etdt";//擒龙追踪
    private static final String TARGET_QDZZ = "target_stt";//启动追踪
    private static final String TARGET_ZJKP = "target_bcwp";//庄家控盘
    private static final String TARGET_SJNX = "target_cb";//四季牛熊
    private static final String TARGET_WJGD = "target_tio";//无极轨道
    private static final String TARGET_LNYD = "target_qcm";//量能异动
    private static final String TARGET_QSQB = "target_sd";//强势起爆
    private static final String TARGET_YZZZ = "target_hmt";//游资追踪
    private static final String TARGET_GZZZ = "target_rcagu";//共振追涨
    private static final String TARGET_ZSZZ = "target_llt";//主升追踪
    private static final String TARGET_ZLLX = "target_tmf";//主力流向
    private static final String TARGET_LDLN = "target_cf";//流动量能
    private static final String TARGET_LTGD = "target_bih";//龙头高度
    private static final String TARGET_ZLCP = "target_tmt";//主力操盘
    private static final String TARGET_SYZF = "target_wia";//谁与争锋
    private static final String TARGET_JCXT = "target_jcxt";//决策系统
    private static final String TRAGET_HDS = "target_hds";//潜龙精选
    private static final String TARGET_DNRH = "target_ketwo";//动能二号
    private static final String TARGET_HSRD = "target_lth";//换手热度
    private static final String TARGET_JGQD = "target_jgqd";//机构启动
    private static final String TRAGET_ZLCB = "target_zlcb";//主力成本
    private static final String TARGET_SXNZ = "target_tltr";//三线扭转
    private static final String TARGET_XWZJ = "target_xwzj";//席位资金
    private static final String TARGET_CWPZ = "target_positions";//仓位配置
    private static final String TARGET_YZMX = "target_yzmx";//游资模型

    /**
     * Maps indicator display name to feature key. It is written only during class initialization,
     * so every later read sees the complete table.
     */
    private static final HashMap<String, String> mIndexPermissionMap = new HashMap<>();

    static {
        // These two keys come from IndexMathTool constants rather than literals, so they match
        // whatever names the chart code uses for those indicators. A repeated key would silently
        // replace the earlier entry.
        mIndexPermissionMap.put(IndexMathTool.SKILL_DXCP, DXCZ);
        mIndexPermissionMap.put(IndexMathTool.SKILL_ZXCP, ZXCZ);
        mIndexPermissionMap.put("操盘提醒", CPTX);
        mIndexPermissionMap.put("庄家抬轿", ZJTJ);
        mIndexPermissionMap.put("三线狙底", SXZD);
        mIndexPermissionMap.put("红黄共振", HHGZ);
        mIndexPermissionMap.put("趋势跟踪", QSGZ);
        mIndexPermissionMap.put("拐点预测", GDYC);
        mIndexPermissionMap.put("金盾指标", JDZB);
        mIndexPermissionMap.put("箱体", JT);
        mIndexPermissionMap.put("主力吸筹", ZLXC);
        mIndexPermissionMap.put("机构拉抬", TSZB_JGLT);
        mIndexPermissionMap.put("洗盘结束", TSXG_XPJS);
        mIndexPermissionMap.put("游击涨停", TSXG_YJZT);
        mIndexPermissionMap.put("逆势强龙", TSXG_NSQL);
        mIndexPermissionMap.put("超跌反弹", TSXG_CDFT);
        mIndexPermissionMap.put("主战系统", ZZXT);
        mIndexPermissionMap.put("擒龙追踪", TARGET_QLZZ);
        mIndexPermissionMap.put("强势起爆", TARGET_QSQB);
        mIndexPermissionMap.put("共振追涨", TARGET_GZZZ);
        mIndexPermissionMap.put("龙头起爆", TARGET_LTQB);
        mIndexPermissionMap.put("游资追踪", TARGET_YZZZ);
        mIndexPermissionMap.put("席位资金", TARGET_XWZJ);
        mIndexPermissionMap.put("机构资金", TARGET_JGZJ);
        mIndexPermissionMap.put("龙虎动力", TARGET_LHDL);//龙虎动力
        mIndexPermissionMap.put("无极轨道", TARGET_WJGD);
        mIndexPermissionMap.put("庄家控盘", TARGET_ZJKP);
        mIndexPermissionMap.put("主力操盘", TARGET_ZLCP);
        mIndexPermissionMap.put("三线扭转", TARGET_SXNZ);
        mIndexPermissionMap.put("龙头量能", TARGET_LTLN);
        mIndexPermissionMap.put("决策系统", TARGET_JCXT);
        mIndexPermissionMap.put("启动追踪", TARGET_QDZZ);
        mIndexPermissionMap.put("主升追踪", TARGET_ZSZZ);
        mIndexPermissionMap.put("双龙狙击", TARGET_SLJJ);
        mIndexPermissionMap.put("四季牛熊", TARGET_SJNX);
        mIndexPermissionMap.put("赚钱效应", TARGET_ZQXY);
        mIndexPermissionMap.put("二八风格", TARGET_EBFG);
        mIndexPermissionMap.put("仓位配置", TARGET_CWPZ);
        mIndexPermissionMap.put("量能异动", TARGET_LNYD);
        mIndexPermissionMap.put("主力流向", TARGET_ZLLX);
        mIndexPermissionMap.put("流动量能", TARGET_LDLN);
        mIndexPermissionMap.put("换手热度", TARGET_HSRD);
        mIndexPermissionMap.put("核心风口", TARGET_HXFK);
        mIndexPermissionMap.put("龙头高度", TARGET_LTGD);
        mIndexPermissionMap.put("基金持仓", TARGET_JJCC);
        mIndexPermissionMap.put("大盘逃顶", TARGET_DPTD);
        mIndexPermissionMap.put("大盘抄底", TARGET_DPCD);
        mIndexPermissionMap.put("谁与争锋", TARGET_SYZF);
        mIndexPermissionMap.put("主力成本", TRAGET_ZLCB);
        mIndexPermissionMap.put("潜龙精选", TRAGET_HDS);//潜龙精选
        mIndexPermissionMap.put("机构启动", TARGET_JGQD);//机构启动
        mIndexPermissionMap.put("动能二号", TARGET_DNRH);//动能二号
        mIndexPermissionMap.put("短线掘金", TARGET_DT);//短线掘金
        mIndexPermissionMap.put("北向追踪", TARGET_BXZZ);//北向追踪
        mIndexPermissionMap.put("北向净买", TARGET_BXJM);//北向净买
        mIndexPermissionMap.put("北向持仓", TARGET_BXCC);//北向持仓
        mIndexPermissionMap.put("北向成本", TARGET_BXCB);//北向成本
        mIndexPermissionMap.put("做T神器", TARGET_ZTSQ);//神器
        mIndexPermissionMap.put("游资模型", TARGET_YZMX);//游资模型
    }


    /**
     * 获取当前会员的指标权限
     */
    public static int getIndexPermission(Context context, String skill_name) {
        // A name not in the table, or a null name, yields null here. For example, "箱体" resolves to
        // "target_enclosure", which is then checked against the subscription.
        String permissionName = mIndexPermissionMap.get(skill_name);

        // isEmpty covers the null lookup. Every mapped value is a non-empty constant, so only
        // unmapped names reach the else branch and are allowed.
        if (!TextUtils.isEmpty(permissionName)) {
            return getFeatureIndexPermission(context, permissionName);
        } else {
            return HAS_PERMISSION;
        }
    }

    /**
     * The single point where a feature key is turned into a permission code. getIndexPermission
     * and every helper below go through here.
     */
    private static int getFeatureIndexPermission(Context context, String feature) {
        return SubscribeUtils.getFunPermission(context, feature);
    }

    public static boolean checkIndexPermission(Context context,
                                               View view,
                                               String indexName) {

        // Returns true only for HAS_PERMISSION. On NO_PERMISSION it shows the subscribe dialog
        // anchored to the given view, and on NEED_LOGIN it starts LoginActivity. In both cases the
        // caller still receives false and should abort the action.
        int result = getIndexPermission(context, indexName);
        boolean isPermission = result == IndexPermissionUtils.HAS_PERMISSION;
        if (result == IndexPermissionUtils.NO_PERMISSION) {
            AppUtil.showSubscribeDialog(context, view);
        } else if (result == IndexPermissionUtils.NEED_LOGIN) {
            LoginActivity.startActivity(context);
        }
        return isPermission;
    }


    /**
     * Picks one sub-chart indicator to show by default and returns "" when none qualifies.
     */
    public static String getDefaultSubSkillBy(Context context) {
        try {
            // A saved selection wins. Its first entry is returned as is, without a permission
            // check.
            List<String> mSubLoadList = IndexCacheUtils.readSubChart(context);
            if (!mSubLoadList.isEmpty()) {
                return mSubLoadList.get(0);
            } else {
                // The presets are consulted only when no chart source has been saved. A saved
                // source with an empty list falls through to return "", leaving no default
                // indicator.
                if (IndexCacheUtils.readSubChartSource(context) == null) {
                    for (String sub : IndexMathTool.DEFAULT_SUB_SKILLS) {
                        // Returns the first preset, in array order, that the user holds permission
                        // for.
                        if (getIndexPermission(context, sub) == HAS_PERMISSION) {
                            return sub;
                        }
                    }
                }
            }
        } catch (Exception exception) {
            // Any failure, including a null list from the cache, ends in the same "" result as
            // finding nothing.
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * Keeps the presets' array order and drops each one whose code is not HAS_PERMISSION. Unmapped
     * presets always pass, because getIndexPermission reports them as allowed.
     */
    public static List<String> getDefaultSubSkillsBy(Context context) {
        try {
            List<String> list = new ArrayList<>();
            for (String sub : IndexMathTool.DEFAULT_SUB_SKILLS) {
                if (getIndexPermission(context, sub) == HAS_PERMISSION) {
                    list.add(sub);
                }
            }
            return list;
        } catch (Exception exception) {
            exception.printStackTrace();
            // A fresh empty list on failure, so callers never receive null.
            return new ArrayList<>(0);
        }
    }

    /**
     * Same filtering as getDefaultSubSkillsBy, applied to the big-strategy preset array instead.
     */
    public static List<String> getDefaultBigStrategySubSkillsBy(Context context) {
        try {
            List<String> list = new ArrayList<>();
            for (String sub : IndexMathTool.BIG_STRATEGY_SUB_SKILLS) {
                if (getIndexPermission(context, sub) == HAS_PERMISSION) {
                    list.add(sub);
                }
            }
            return list;
        } catch (Exception exception) {
            exception.printStackTrace();
            return new ArrayList<>(0);
        }
    }


    /**
     * True when the name is gated by the table, whatever the user's subscription. It needs no
     * Context and never calls SubscribeUtils. A null or unlisted name gives false.
     */
    public static boolean checkIndexNeedPermission(String indexName) {
        String permissionName = mIndexPermissionMap.get(indexName);
        return permissionName != null;
    }
}
