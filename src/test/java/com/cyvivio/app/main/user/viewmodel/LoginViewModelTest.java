package com.cyvivio.app.main.user.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.remote.entity.HttpStatus;
import com.cyvivio.start.StandinServers;
import com.cyvivio.util.SmsType;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import standin.account.AccountServer;

/** Auto-login (J02, J55): LoginViewModel.autoLogin replays the stored login by the stored mode. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginViewModelTest extends StandinServers {

    private static final String PHONE = "13800000001";

    private static void store(int mode, String secret) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("account_data", Context.MODE_PRIVATE).edit()
                .putString("user_account", PHONE).putString("user_pwd", secret).putInt("user_login_mode", mode).commit();
    }

    /** Runs the main looper until the status arrives or 5 s have passed. */
    private static <T> T await(androidx.lifecycle.LiveData<T> data, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (data.getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return data.getValue();
    }

    private static HttpStatus autoLogin(int mode, String secret, long millis) throws InterruptedException {
        store(mode, secret);
        LoginViewModel model = new LoginViewModel();
        model.getLoginStatus().observeForever(s -> { });
        model.autoLogin();
        return await(model.getLoginStatus(), millis);
    }

    /**
     * 0 sends the stored password (as MD5) and logs in; 1 replays the stored SMS code, so a used code is
     * refused as expired and a fresh one logs in; 5 logs in with the stored WeChat id (not bound here);
     * 4 is one-key login, which this build does not offer: nothing is sent.
     */
    @Test
    public void autoLoginFollowsStoredMode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HttpStatus pwd = autoLogin(0, "demo1234", 8000);
        assertEquals(pwd.message(), 0, pwd.code());
        assertTrue(AccountUtil.isLogin(context));
        assertEquals(0, AccountUtil.getLoginMode(context));

        HttpStatus wrongPwd = autoLogin(0, "other", 5000);
        assertEquals(1002, wrongPwd.code());

        HttpStatus usedCode = autoLogin(1, "123456", 5000);
        assertEquals(1004, usedCode.code());
        LoginViewModel sms = new LoginViewModel();
        sms.getCodeStatus().observeForever(s -> { });
        sms.getCode(PHONE, SmsType.LOGIN);
        assertEquals(LoginViewModel.RES_GET_CODE_SUCCESS, await(sms.getCodeStatus(), 5000).code());
        HttpStatus code = autoLogin(1, AccountServer.lastSmsCode(PHONE), 8000);
        assertEquals(code.message(), 0, code.code());
        assertEquals(1, AccountUtil.getLoginMode(context));

        assertEquals(1005, autoLogin(5, "wx-open-id", 5000).code());
        assertNull(autoLogin(4, "", 1500));
    }
}
