package com.cyvivio.app.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyvivio.app.base.SingleTipsActivity;
import com.cyvivio.app.main.launcher.LauncherActivity;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.web.activity.WebActivity;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push routing by type (J05): what a tap on the notification opens, and the tips window shown with it. */
@RunWith(RobolectricTestRunner.class)
public class GetuiIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Hands the payload to the service and returns the intent behind the notification it posted (null: none). */
    private Intent push(GetuiIntentService service, String payload) {
        nm.cancelAll();
        service.onReceiveMessageData(service, new GTTransmitMessage("t", "m", "p", "a", "c", "pkg",
                payload.getBytes(StandardCharsets.UTF_8)));
        Notification[] shown = shadowOf(nm).getAllNotifications().toArray(new Notification[0]);
        return shown.length == 0 ? null : shadowOf(shown[0].contentIntent).getSavedIntent();
    }

    @Test
    public void tapTargetFollowsType() {
        app.getSharedPreferences("account_data", Context.MODE_PRIVATE).edit().putString("user_account", "13800000001").commit();
        GetuiIntentService service = Robolectric.buildService(GetuiIntentService.class).create().get();

        // a stock warning opens through the launcher, carrying the stock; the tips window shows its title
        Intent warn = push(service, "{\"infoType\":200,\"infoTitle\":\"浦发银行 涨幅预警\",\"infoContent\":\"涨幅超过3%\","
                + "\"infoExdata\":\"{\\\"market\\\":1,\\\"code\\\":\\\"600000\\\"}\"}");
        assertEquals(LauncherActivity.class.getName(), warn.getComponent().getClassName());
        assertEquals(200, warn.getIntExtra("notify.type", 0));
        BaseStock stock = (BaseStock) ((List<?>) warn.getSerializableExtra("notify.object")).get(0);
        assertEquals("600000", stock.code);
        Intent tips = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleTipsActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals("浦发银行 涨幅预警", tips.getStringExtra("notify.title"));

        // news opens its page in the web view
        Intent news = push(service, "{\"infoType\":700,\"infoTitle\":\"要闻\",\"infoURL\":\"http://127.0.0.1/h5/news.html\"}");
        assertEquals(WebActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/news.html", news.getStringExtra("notify.url"));

        // a read notice takes the app's own address from the extra data, not the plain one
        Intent read = push(service, "{\"infoType\":900,\"infoURL\":\"http://127.0.0.1/h5/plain.html\","
                + "\"infoExdata\":\"{\\\"infoURLApp\\\":\\\"http://127.0.0.1/h5/app.html\\\"}\"}");
        assertEquals(WebActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/app.html", read.getStringExtra("notify.url"));

        // a guest gets nothing
        app.getSharedPreferences("account_data", Context.MODE_PRIVATE).edit().putBoolean("is_guest", true).commit();
        shadowOf(app).clearNextStartedActivities();
        assertNull(push(service, "{\"infoType\":700,\"infoTitle\":\"要闻\"}"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
