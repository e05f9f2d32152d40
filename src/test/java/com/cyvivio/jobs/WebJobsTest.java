package com.cyvivio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import com.cyvivio.app.base.BaseContainerActivity;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.SubscribeUtils;
import com.cyvivio.start.AppDriver;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J61 risk agreement signing, J62 an H5 page and its JS bridge, J06 the H5 page's session-expired notice
 * (forced offline), after consent and a password login.
 */
public class WebJobsTest extends JobWalk {

    private static final String LOGIN = "tap:同意;type:et_account=13800000002;type:et_pwd=demo5678;tap:cb_login_protocol;tap:btn_pwd_login;wait:1500;tap:开始使用;wait:1000;tap:update_cancel_id";

    /** What the page's script does: a call of the native handler "executeNative" through the bridge's channel. */
    private static void pageCalls(WebView web, String command, String content, JSONObject params) throws Exception {
        JSONObject data = new JSONObject().put("command", command).put("content", content).put("params", params);
        String message = new JSONObject().put("handlerName", "executeNative").put("data", data.toString()).toString();
        Object channel = shadowOf(web).getJavascriptInterface("JsBridgeNative");
        Method send = channel.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(channel, message);
    }

    @Test
    public void agreementAndH5Bridge() throws Exception {
        app = new AppDriver();
        app.start().steps(LOGIN);
        assertEquals("MainActivity", top());
        android.content.Context context = RuntimeEnvironment.getApplication();
        // J61: the risk disclosure page; agreeing signs it on the server and the stored user says so
        assertEquals(0, AccountUtil.getUserInfo(context).getSignAgreement());
        BaseContainerActivity.Companion.start(app.top(), "agreement_signing_fragment", new Bundle());
        String risk = app.steps("wait:500");
        assertTrue("J61 " + risk, risk.contains("风险揭示书") && risk.contains("我已阅读并同意"));
        app.steps("tap:agreement_agree_id;wait:1000");
        assertEquals("J61", "MainActivity", top());
        assertEquals("J61", 1, AccountUtil.getUserInfo(context).getSignAgreement());
        final String[] next = new String[1];
        SubscribeUtils.checkRiskProtocolAgreement(app.top(), (code, msg) -> next[0] = msg);
        assertEquals("J61 signed: no dialog", "continue", next[0]);

        // J62: the message centre (an H5 page of the account server) in the web page; its bridge call opens a stock
        app.steps("tap:我的;wait:500;tap:layout_message;wait:1000");
        assertEquals("J62", "WebActivity", top());
        WebView web = (WebView) app.find("web_view_id");
        assertTrue("J62 " + web.getUrl(), web.getUrl().contains("/h5/messageCentre"));
        pageCalls(web, "msg", "goToKline", new JSONObject().put("market", "1").put("code", "600000"));
        String detail = app.steps("wait:1500");
        assertEquals("J62", "StockDetailActivity", top());
        assertTrue("J62 " + detail, detail.contains("浦发银行"));

        // J62: an address of another site that the page hands over goes to the browser, not into a page with the bridge
        app.steps("back;wait:500");
        pageCalls(web, "url", "https://example.org/news.html", new JSONObject());
        app.steps("wait:500");
        assertSame("J62", web, app.find("web_view_id"));

        // J06: the page reports the session expired: logged out, the page's message shown, the login page opened
        assertEquals("J06", "WebActivity", top());
        pageCalls(web, "msg", "sessionCodeExpire", new JSONObject().put("message", "登录已失效，请重新登录"));
        app.steps("wait:1000");
        assertEquals("J06", "LoginActivity", top());
        assertFalse("J06", AccountUtil.isLogin(context));
        assertEquals("J06", "登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
