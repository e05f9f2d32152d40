package com.cyvivio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvivio.app.main.user.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login and logout as stored (J55, J58): what a logout removes and what the login page may still fill in. */
@RunWith(RobolectricTestRunner.class)
public class AccountUtilTest {

    @Test
    public void logoutEndsSessionAndAutoLoginButKeepsAccount() {
        Context context = RuntimeEnvironment.getApplication();
        UserInfoBean user = new UserInfoBean();
        user.setLoginName("13800000001");
        user.setSessionCode("s1");
        user.setPwd("demo1234");
        user.setLoginMode(0);
        AccountUtil.onLogin(context, user);
        assertTrue(AccountUtil.isLogin(context));
        assertEquals(0, AccountUtil.getLoginMode(context));

        AccountUtil.onLogout(context);
        assertFalse(AccountUtil.isLogin(context));
        // no login mode and no secret: the launcher does not log in again by itself
        assertEquals(-1, AccountUtil.getLoginMode(context));
        assertEquals("", AccountUtil.getPassword(context));
        // the login name stays for the login page
        assertEquals("13800000001", AccountUtil.getAccount(context));
    }
}
