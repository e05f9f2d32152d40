package com.cyvivio.app.main.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvivio.app.main.user.bean.SubscribeConfigBean;
import com.cyvivio.common.AccountUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The indicator licence mapping the charts rest on (J37/J38): a mapped indicator is refused without
 * its licence and shows the subscribe popup, an unmapped one is free; the default sub-charts keep
 * only the permitted ones.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexPermissionUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void noRights() {
        AccountUtil.getSubscribeCache().clear();
        AccountUtil.putSubscribeConfig(context, null);
    }

    private void grant(String code) {
        SubscribeConfigBean.FunBean right = new SubscribeConfigBean.FunBean();
        right.setProductCode(code);
        SubscribeConfigBean bean = new SubscribeConfigBean();
        bean.setFun(new ArrayList<>(Collections.singletonList(right)));
        AccountUtil.getSubscribeCache().clear();
        AccountUtil.putSubscribeConfig(context, bean);
    }

    /** Tapping a mapped indicator without its licence is refused with the subscribe popup; a free one passes without it. */
    @Test
    public void mappedIndicatorRefusedWithPopupUnmappedFree() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.getWindow().getDecorView();
        assertTrue(IndexPermissionUtils.checkIndexNeedPermission("主力操盘"));
        assertFalse(IndexPermissionUtils.checkIndexNeedPermission("MACD"));

        assertTrue(IndexPermissionUtils.checkIndexPermission(activity, anchor, "MACD"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(IndexPermissionUtils.checkIndexPermission(activity, anchor, "主力操盘"));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // the licence of another indicator opens nothing here; its own opens it
        grant("target_tltr");
        assertEquals(IndexPermissionUtils.NO_PERMISSION, IndexPermissionUtils.getIndexPermission(context, "主力操盘"));
        grant("target_tmt");
        assertEquals(IndexPermissionUtils.HAS_PERMISSION, IndexPermissionUtils.getIndexPermission(context, "主力操盘"));
    }

    /** The big-strategy sub-charts keep only the licensed ones, in their order. */
    @Test
    public void defaultSubChartsKeepOnlyPermittedOnes() {
        assertTrue(IndexPermissionUtils.getDefaultBigStrategySubSkillsBy(context).isEmpty());
        grant("target_bih");
        assertEquals(Arrays.asList("龙头高度"), IndexPermissionUtils.getDefaultBigStrategySubSkillsBy(context));
        assertEquals(Arrays.asList(com.cyvivio.app.main.market.chart.utils.IndexMathTool.DEFAULT_SUB_SKILLS),
                IndexPermissionUtils.getDefaultSubSkillsBy(context));
    }

    /** The default sub-chart: the first saved one as saved; with none saved the first permitted default; a saved empty list gives none. */
    @Test
    public void defaultSubChartComesFromTheSavedList() {
        List<String> saved = Arrays.asList("三线扭转", "MACD");
        IndexCacheUtils.write(context, saved, "sub_chart_view", "");
        assertEquals("三线扭转", IndexPermissionUtils.getDefaultSubSkillBy(context));
        IndexCacheUtils.write(context, new ArrayList<>(), "sub_chart_view", "");
        assertEquals("", IndexPermissionUtils.getDefaultSubSkillBy(context));
    }
}
