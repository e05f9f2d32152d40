package com.cyvivio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.cyvivio.start.AppDriver;
import com.igexin.sdk.PushManager;

import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** J05: a push reaches the app's push service, which shows a notification and a tips window; the tip opens the stock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PushJobsTest {

    private static final String LOGIN = "tap:同意;type:et_account=13800000001;type:et_pwd=demo1234;tap:cb_login_protocol;tap:btn_pwd_login;wait:1500;tap:开始使用;wait:1000;tap:update_cancel_id";

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    @AfterClass
    public static void stopServers() {
        AppDriver.stopServers();
    }

    @Test
    public void stockWarningPushOpensTheStock() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the user allows notifications when the main screen asks, so push starts there
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppDriver app = new AppDriver();
        app.start().steps(LOGIN);
        assertEquals("MainActivity", app.top().getClass().getSimpleName());
        app.services();
        // the push server sends a stock warning to this device
        String payload = "{\"infoType\":200,\"infoTitle\":\"浦发银行 涨幅预警\",\"infoContent\":\"浦发银行涨幅超过3%\","
                + "\"infoExdata\":\"{\\\"market\\\":1,\\\"code\\\":\\\"600000\\\"}\"}";
        assertTrue("push not registered", PushManager.getInstance().sendTransmitMessage(context, payload.getBytes(StandardCharsets.UTF_8)));
        String tips = app.services().steps("wait:1000");
        assertEquals("SingleTipsActivity", app.top().getClass().getSimpleName());
        assertTrue(tips, tips.contains("浦发银行 涨幅预警") && tips.contains("浦发银行涨幅超过3%"));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("浦发银行 涨幅预警", shown.extras.getString(Notification.EXTRA_TITLE));
        // a tap on the tip opens the stock's detail page
        String detail = app.steps("tap:title_id;wait:1500");
        assertEquals(detail, "StockDetailActivity", app.top().getClass().getSimpleName());
        assertTrue(detail, detail.contains("浦发银行"));
    }
}
