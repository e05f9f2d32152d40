package com.cyvivio.app.main.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyvivio.app.MainActivity;
import com.cyvivio.app.main.user.activity.LoginActivity;
import com.cyvivio.app.widget.dialog.PrivacyDialog;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.start.StandinServers;

import java.time.Duration;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's routing (J02): privacy consent first, then the main screen by auto-login or the login page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LauncherActivityTest extends StandinServers {

    /** Launches the launcher and returns the class of the next screen it opens (null: none within the time). */
    private static String route(long millis) throws InterruptedException {
        Robolectric.buildActivity(LauncherActivity.class, new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)).setup();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next.getComponent().getClassName();
            Thread.sleep(50);
        }
        return null;
    }

    /** Without consent the privacy dialog shows and nothing else opens. */
    @Test
    public void a_noConsentShowsPrivacyDialog() throws Exception {
        assertNull(route(1500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof PrivacyDialog && dialog.isShowing());
    }

    /** Consent given but no remembered login: the login page. */
    @Test
    public void b_consentWithoutSavedLoginOpensLogin() throws Exception {
        AccountUtil.putPrivacyStatus(RuntimeEnvironment.getApplication(), true);
        assertEquals(LoginActivity.class.getName(), route(3000));
    }

    /** A remembered password login is replayed (auto-login) and leads to the main screen. */
    @Test
    public void c_savedLoginOpensMain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountUtil.putPrivacyStatus(context, true);
        AccountUtil.setSavePwd(context, true);
        context.getSharedPreferences("account_data", Context.MODE_PRIVATE).edit().putString("user_account", "13800000001")
                .putString("user_pwd", "demo1234").putInt("user_login_mode", 0).commit();
        assertEquals(MainActivity.class.getName(), route(10000));
        assertTrue(AccountUtil.isLogin(context));
    }
}
