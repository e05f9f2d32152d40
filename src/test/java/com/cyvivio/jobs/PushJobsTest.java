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

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J05: a push reaches the app's push service, which shows a notification and a tips window; the tip opens the stock. */
public class PushJobsTest extends JobWalk {

    @Test
    public void stockWarningPushOpensTheStock() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the user allows notifications when the main screen asks, so push starts there
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        app = new AppDriver();
        app.start().steps(LOGIN + ";wait:1000;tap:update_cancel_id");
        assertEquals("MainActivity", top());
        app.services();
        // the push server sends a stock warning to this device
        String payload = "{\"infoType\":200,\"infoTitle\":\"浦发银行 涨幅预警\",\"infoContent\":\"浦发银行涨幅超过3%\","
                + "\"infoExdata\":\"{\\\"market\\\":1,\\\"code\\\":\\\"600000\\\"}\"}";
        assertTrue("push not registered", PushManager.getInstance().sendTransmitMessage(context, payload.getBytes(StandardCharsets.UTF_8)));
        String tips = app.services().steps("wait:1000");
        assertEquals("SingleTipsActivity", top());
        assertTrue(tips, tips.contains("浦发银行 涨幅预警") && tips.contains("浦发银行涨幅超过3%"));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("浦发银行 涨幅预警", shown.extras.getString(Notification.EXTRA_TITLE));
        // a tap on the tip opens the stock's detail page
        String detail = app.steps("tap:title_id;wait:1500");
        assertEquals(detail, "StockDetailActivity", top());
        assertTrue(detail, detail.contains("浦发银行"));
    }
}
