package com.cyvivio.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvivio.app.main.index.IndexPermissionUtils;
import com.cyvivio.app.main.user.bean.SubscribeConfigBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The licence gate that the feature menu and the indicators rest on: only a right in the stored
 * rights list opens a code, and an indicator's name maps to its code.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void clearCache() {
        AccountUtil.getSubscribeCache().clear();
    }

    /** With no rights every code is refused, a mapped indicator too; an unmapped indicator is free. */
    @Test
    public void noRightsRefuseEveryCodeButUnmappedIndicators() {
        AccountUtil.putSubscribeConfig(context, null);
        assertEquals(SubscribeUtils.NO_PERMISSION, SubscribeUtils.getFunPermission(context, "target_tltr"));
        assertEquals(SubscribeUtils.NO_PERMISSION, SubscribeUtils.getFunPermission(context, ""));
        assertEquals(IndexPermissionUtils.NO_PERMISSION, IndexPermissionUtils.getIndexPermission(context, "三线扭转"));
        assertEquals(IndexPermissionUtils.HAS_PERMISSION, IndexPermissionUtils.getIndexPermission(context, "MA"));
    }

    /** A stored right opens its code whatever its case, and only that code. */
    @Test
    public void storedRightOpensOnlyItsCode() {
        SubscribeConfigBean.FunBean right = new SubscribeConfigBean.FunBean();
        right.setProductCode("TARGET_TLTR");
        SubscribeConfigBean bean = new SubscribeConfigBean();
        bean.setFun(new ArrayList<>(Collections.singletonList(right)));
        AccountUtil.putSubscribeConfig(context, bean);
        assertEquals(IndexPermissionUtils.HAS_PERMISSION, IndexPermissionUtils.getIndexPermission(context, "三线扭转"));
        assertEquals(SubscribeUtils.NO_PERMISSION, SubscribeUtils.getFunPermission(context, "zx_InvestmentOpportunities"));
    }
}
