package com.cyvivio.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.QuoteServers;
import standin.account.AccountServer;

/**
 * The driver behind the start and the job tests: starts the stand-in servers on 127.0.0.1, launches the manifest's launcher activity and
 * follows the steps given in -Dsteps (separated by ';'):
 * {@code tap:<id name or visible text>}, {@code show:<id name or text>}, {@code type:<id name>=<text>}, {@code back}, {@code wait:<ms>}.
 * After the launch and after each step it idles the main looper, writes target/screens/NN.png,
 * prints the texts on the screen and, as "unreachable: ...", what is shown where no swipe brings it on the screen. Run: {@code mvn -B -q test -Dtest=Start -Dsteps="tap:同意"}.
 */
public class AppDriver {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private static int shot;

    public static void startServers() throws Exception {
        AccountServer.start(Integer.getInteger("standin.account.port", 18080));
        QuoteServers.startAll();
        System.setProperty("cyvivio.server", "http://127.0.0.1:" + Integer.getInteger("standin.account.port", 18080));
    }

    public static void stopServers() {
        QuoteServers.stopAll();
        AccountServer.stop();
    }

    /**
     * As the system does, a bound service of the manifest is created and its binder handed to the
     * app's connection (Robolectric alone would hand it null).
     */
    private static void bindableServices() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_SERVICES);
        if (info.services == null) return;
        for (android.content.pm.ServiceInfo si : info.services) {
            android.content.ComponentName cn = new android.content.ComponentName(app, si.name);
            try {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(si.name);
                android.app.Service service = Robolectric.buildService(cls).create().get();
                Intent bind = new Intent().setComponent(cn);
                android.os.IBinder binder = service.onBind(bind);
                if (binder != null) shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, cn, binder);
            } catch (Exception | LinkageError e) {
                System.out.println("service " + si.name + ": " + e);
            }
        }
    }

    /** Starts the manifest's launcher activity, as the system does at a tap on the app's icon. */
    public AppDriver start() throws Exception {
        bindableServices();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        String launcher = found.get(0).activityInfo.name;
        launch(new Intent(main).setClassName(RuntimeEnvironment.getApplication(), launcher));
        report("start " + launcher);
        return this;
    }

    /** Opens one screen directly (a licensed page's own run begins behind its check). */
    public AppDriver open(Intent intent) throws Exception {
        bindableServices();
        launch(intent);
        report("open " + intent.getComponent().getShortClassName());
        return this;
    }

    /** Follows the steps, separated by ';'; returns the visible texts after the last one. */
    public String steps(String steps) throws Exception {
        String texts = "";
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            if (step.startsWith("tap:")) {
                View v = find(step.substring(4));
                if (v != null) bringIntoView(v);
                while (v != null && !v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
                if (v == null) System.out.println("not found: " + step);
                else if (!onScreen(v)) System.out.println("not shown: " + step.substring(4));
                else if (!v.isClickable() && v.getParent() instanceof AdapterView) itemClick(v);
                else v.performClick();
            } else if (step.startsWith("show:")) {
                View v = find(step.substring(5));
                if (v == null) System.out.println("not found: " + step);
                else if (!bringIntoView(v)) System.out.println("not shown: " + step.substring(5));
            } else if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                View v = find(kv[0]);
                if (v instanceof EditText) ((EditText) v).setText(kv.length > 1 ? kv[1] : "");
                else System.out.println("no text field: " + kv[0]);
            } else if (step.equals("back")) {
                back();
            } else if (step.startsWith("wait:")) {
                // the app's clock moves with the wall clock, so what it posts with a delay runs in the wait
                long end = System.currentTimeMillis() + Long.parseLong(step.substring(5));
                while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); idle(); Thread.sleep(50); }
            }
            texts = report(step);
        }
        return texts;
    }

    /** A tap on a list's row (a child of the list): the list tells its listener which item was tapped. */
    public void itemClick(View row) {
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    public Activity top() {
        return stack.peek().get();
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) stack.peek().pause().stop();
        // as the system does, the new activity gets its own copy of the intent and what it carries
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(cls.getClassLoader());
        stack.push(Robolectric.buildActivity(cls, copy).setup());
    }

    /** Runs what is due on the main looper, starts the activities the app asked for, drops finished ones. */
    private void idle() throws ClassNotFoundException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && !stack.isEmpty()) next = shadowOf(top()).getNextStartedActivity();
            boolean changed = false;
            while (!stack.isEmpty() && top().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) stack.peek().restart().resume();
                changed = true;
            }
            if (next != null && next.getComponent() != null) {
                launch(next);
                changed = true;
            }
            if (!changed) return;
        }
    }

    /** Lets the app run a while, then writes the screen to target/screens and returns its visible texts. */
    public String report(String step) throws Exception {
        long end = System.currentTimeMillis() + Long.getLong("settle", 1500);
        while (System.currentTimeMillis() < end) { idle(); Thread.sleep(50); }
        if (stack.isEmpty()) { System.out.println("== " + step + ": no activity left"); return ""; }
        List<View> windows = windows();
        View root = windows.get(0);
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d.png", shot++));
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            for (View w : windows) {
                // a dialog's window is drawn centred over the activity, as the system places it
                canvas.save();
                canvas.translate((root.getWidth() - w.getWidth()) / 2f, (root.getHeight() - w.getHeight()) / 2f);
                w.draw(canvas);
                canvas.restore();
            }
            try (FileOutputStream out = new FileOutputStream(png)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        }
        StringBuilder texts = new StringBuilder();
        for (View w : windows) collect(w, texts);
        System.out.println("== " + step + " -> " + top().getClass().getSimpleName() + " (" + png + ")\n" + texts);
        for (View w : windows) findUnreachable(w, top().getClass().getSimpleName() + " after " + step);
        return texts.toString();
    }

    /** The texts a user sees: of views shown (they and their parents visible) with a part of them on the screen. */
    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && onScreen(v)) out.append("  ").append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Shown, with a size, and a part of it on the screen (its window). */
    public static boolean onScreen(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE) return false;
        }
        // in the window (a list may take a row aside and put it back without attaching it again)
        return v.getRootView().getParent() != null && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect());
    }

    /** As a swipe does, the view's scrolling parents scroll to all of it; true when it is then on the screen. */
    public boolean bringIntoView(View v) throws ClassNotFoundException {
        Rect seen = new Rect();
        if (!onScreen(v) || v.getGlobalVisibleRect(seen) && (seen.width() < v.getWidth() || seen.height() < v.getHeight())) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            idle();
        }
        return onScreen(v);
    }

    /** The back key: the top dialog or popup takes it first, else the top activity. */
    private void back() {
        List<View> windows = windows();
        if (windows.size() == 1) { top().onBackPressed(); return; }
        View w = windows.get(windows.size() - 1);
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** What each step left shown but where no swipe brings it on the screen: "step: view". */
    public final List<String> unreachable = new ArrayList<>();

    /**
     * Views shown (a text, a list or a scrolling view) that lie outside the screen or have no size, and
     * that no scrolling parent can bring in; a scrolling view that lies off the screen takes all it holds
     * with it. A pager's other pages are a swipe away: they are left out.
     */
    private void findUnreachable(View v, String step) {
        if (v.getVisibility() != View.VISIBLE) return;
        boolean scrolls = axes(v) != 0;
        if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() == 0 && (scrolls || v instanceof AdapterView)) return; // holds nothing to show
        if ((scrolls || v instanceof AdapterView || v instanceof TextView && ((TextView) v).getText().length() > 0) && !reachable(v)) {
            String what = name(v) + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
            unreachable.add(step + ": " + what);
            System.out.println("unreachable: " + what);
            // -Dchain=true: each parent with its place, size, scroll and clipping, to tell which one hides it
            if (Boolean.getBoolean("chain")) for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) System.out.println("    " + c.getClass().getSimpleName() + " " + name(c) + " " + c.getLeft() + "," + c.getTop() + " " + c.getWidth() + "x" + c.getHeight() + " scroll " + c.getScrollY() + " clip " + (c instanceof ViewGroup && ((ViewGroup) c).getClipChildren()));
            if (scrolls || v instanceof AdapterView) return;
        }
        if (!(v instanceof ViewGroup)) return;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            // a pager's pages but the shown one are left out: they are a swipe away
            if (v instanceof androidx.viewpager.widget.ViewPager && (c.getRight() <= v.getScrollX() || c.getLeft() >= v.getScrollX() + v.getWidth())) continue;
            findUnreachable(c, step);
        }
    }

    private static String name(View v) {
        try {
            return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException noName) {
            return v.getClass().getSimpleName();
        }
    }

    /** The directions a view scrolls its content in: 1 vertical, 2 horizontal (a pager's pages too). */
    private static int axes(View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView.LayoutManager lm = ((androidx.recyclerview.widget.RecyclerView) v).getLayoutManager();
            return lm == null ? 0 : (lm.canScrollVertically() ? 1 : 0) | (lm.canScrollHorizontally() ? 2 : 0);
        }
        if (v instanceof android.widget.ScrollView || v instanceof androidx.core.widget.NestedScrollView || v instanceof android.widget.AbsListView) return 1;
        if (v instanceof android.widget.HorizontalScrollView || v instanceof androidx.viewpager.widget.ViewPager) return 2;
        return 0;
    }

    /** Whether the view, scrolled to by its scrolling parents, has a part inside each clipping parent and the window. */
    private static boolean reachable(View v) {
        if (v.getWidth() <= 0 || v.getHeight() <= 0) return false;
        RectF r = new RectF(0, 0, v.getWidth(), v.getHeight());
        View child = v;
        while (child.getParent() instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) child.getParent();
            r.offset(child.getLeft() - p.getScrollX(), child.getTop() - p.getScrollY());
            int axes = axes(p);
            // a scrolling parent moves the view into its own bounds along the axes it scrolls
            if ((axes & 1) != 0) r.set(r.left, 0, r.right, Math.min(r.height(), p.getHeight()));
            if ((axes & 2) != 0) r.set(0, r.top, Math.min(r.width(), p.getWidth()), r.bottom);
            if ((p.getClipChildren() || axes != 0) && !r.intersect(0, 0, p.getWidth(), p.getHeight())) return false;
            child = p;
        }
        return r.intersect(0, 0, child.getWidth(), child.getHeight());
    }

    /** The top activity's window, then the windows shown over it (its dialogs and popups), in the order they came. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        View decor = top().getWindow().getDecorView();
        List<View> out = new ArrayList<>();
        out.add(decor);
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            List<View> all = (List<View>) global.getClass().getMethod("getWindowViews").invoke(global);
            for (View w : all) {
                Context c = w.getContext();
                while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
                if (w != decor && c == top() && w.getVisibility() == View.VISIBLE && w.getWidth() > 0 && w.getHeight() > 0) out.add(w);
            }
        } catch (ReflectiveOperationException e) {
            System.out.println("windows: " + e);
        }
        return out;
    }

    /** A view by id name, else the first shown view whose text is the given one; the topmost window first. */
    public View find(String key) {
        List<View> windows = windows();
        int id = top().getResources().getIdentifier(key, "id", top().getPackageName());
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            matches(windows.get(i), id, key, found);
            for (View v : found) if (onScreen(v)) return v;
            if (!found.isEmpty()) return found.get(0);
        }
        return null;
    }

    /** The shown views with the id, or else with the text, in the order they stand. */
    private static void matches(View v, int id, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (id != 0 ? v.getId() == id : v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) matches(((ViewGroup) v).getChildAt(i), id, text, out);
    }

    private final java.util.Map<String, android.app.Service> started = new java.util.HashMap<>();
    private int startId;

    /**
     * Runs the service starts the app asked for (Context.startService), as the system does: a
     * service is created at its first start and kept, and each start reaches its onStartCommand.
     */
    public AppDriver services() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() == null) continue;
            String name = next.getComponent().getClassName();
            android.app.Service service = started.get(name);
            if (service == null) {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(name);
                service = Robolectric.buildService(cls, next).create().get();
                started.put(name, service);
            }
            service.onStartCommand(next, 0, ++startId);
        }
        return this;
    }

    /** The user leaves the app (home key): the top activity is paused and stopped. */
    public AppDriver home() {
        stack.peek().pause().stop();
        return this;
    }
}
