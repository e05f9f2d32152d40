package com.cyvivio.jobs;

import static org.hamcrest.CoreMatchers.is;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvivio.app.main.user.bean.SubscribeConfigBean;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.start.AppDriver;
import com.cyvivio.start.DeviceApplication;
import com.cyvivio.start.StandinServers;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * What every job walk shares: the app on a phone screen with native graphics, the stand-in servers
 * (a class that holds the market clock declares servers() calling stillServers()),
 * the login steps and the checks. A walk class has one test (the app starts once a JVM).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = DeviceApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class JobWalk extends StandinServers {

    /** Consent, the stand-in's user signs in by password, and the first-run setup is closed. */
    protected static final String LOGIN = "tap:同意;type:et_account=13800000001;type:et_pwd=demo1234;tap:cb_login_protocol;"
            + "tap:btn_pwd_login;wait:1500;tap:开始使用";

    /** The servers with the market clock standing still at its start (14:30:00), so the quotes a walk asserts do not move. */
    protected static void stillServers() throws Exception {
        System.setProperty("standin.quote.speed", "0");
        AppDriver.startServers();
    }

    @Rule
    public ErrorCollector errors = new ErrorCollector();

    protected AppDriver app;

    /** Parts of what the driver found unreachable that the first commit's own code puts off the screen on purpose (the test says where). */
    protected final List<String> meant = new ArrayList<>();

    /** Every screen the walk went through shows what it holds where a user can reach it. */
    @After
    public void everythingShownIsReachable() {
        if (app == null) return;
        List<String> left = new ArrayList<>();
        for (String u : app.unreachable) if (meant.stream().noneMatch(u::contains)) left.add(u);
        check(left.isEmpty(), "shown but where no swipe brings it on the screen: " + String.join("\n", left));
    }

    /** A failed check is reported at the end and the walk goes on. */
    protected void check(boolean ok, String what) {
        errors.checkThat(what, ok, is(true));
    }

    protected void check(boolean ok, String what, String texts) {
        check(ok, what + ": " + texts);
    }

    /** The top screen's class name. */
    protected String top() {
        return app.top().getClass().getSimpleName();
    }

    /** Lets the app's paused clock run (the driver's wait does not move it): what the app posts with a delay. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The address the top screen's first web view last loaded. */
    protected String lastUrl() {
        Deque<View> views = new ArrayDeque<>();
        views.add(app.top().getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof WebView) return String.valueOf(shadowOf((WebView) v).getLastLoadedUrl());
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        return "";
    }

    /** A symbol of the quote stand-in's data file. */
    protected static JsonObject symbol(String code) throws Exception {
        JsonObject data = JsonParser.parseReader(new FileReader("stubs/data/quote.json")).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("symbols")) {
            if (code.equals(e.getAsJsonObject().get("code").getAsString())) return e.getAsJsonObject();
        }
        throw new IllegalArgumentException(code);
    }

    /** The tick list lies at the detail page's foot, below its tab's header row: a swipe brings the whole list in. */
    protected String swipeToTicks() throws Exception {
        app.bringIntoView(((ViewGroup) app.find("tab_root_layout_id")).getChildAt(1));
        return app.steps("wait:200");
    }

    /** The test's own licences: these codes in AccountUtil's in-memory rights, as a subscribed user holds them (none: back to none). */
    protected static void grant(String... codes) {
        List<SubscribeConfigBean.FunBean> fun = new ArrayList<>();
        for (String code : codes) {
            SubscribeConfigBean.FunBean right = new SubscribeConfigBean.FunBean();
            right.setProductCode(code);
            fun.add(right);
        }
        SubscribeConfigBean bean = new SubscribeConfigBean();
        bean.setFun(fun);
        AccountUtil.getSubscribeCache().clear();
        AccountUtil.putSubscribeConfig(RuntimeEnvironment.getApplication(), bean);
    }

    protected static String price(double p) {
        return String.format(Locale.US, "%.2f", p);
    }
}
