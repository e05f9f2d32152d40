package com.cyvivio.app.main.user.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyvivio.app.main.user.activity.LoginActivity;
import com.cyvivio.common.AccountUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Forced offline (J06): a session-expired reply ends the login and opens the login page, once. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AbstractModelTest {

    @Test
    public void onlySessionExpiryForcesOfflineAndOnlyOnce() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("account_data", Context.MODE_PRIVATE).edit().putString("session_code", "abc").commit();
        AbstractModel model = new AbstractModel() { };
        // another error code changes nothing
        model.handleForceOffline(app, 2018, "没有数据");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AccountUtil.isLogin(app));
        assertNull(shadowOf(app).getNextStartedActivity());
        // the session-expired code: logged out, its message shown, the login page opened
        model.handleForceOffline(app, AbstractModel.CODE_SESSION_EXPIRED, "账号已在其他设备登录");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AccountUtil.isLogin(app));
        assertEquals("账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // a second expiry reply right after (several requests fail together) opens no second page
        model.handleForceOffline(app, AbstractModel.CODE_UNAUTHORIZED, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        AccountUtil.setOutdated(false);
    }
}
