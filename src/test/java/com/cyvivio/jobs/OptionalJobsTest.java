package com.cyvivio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvivio.common.AccountUtil;
import com.cyvivio.start.AppDriver;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J26-J29, J10: the watchlist tab (after consent and login), its editor and groups, search and add, pin, sort, remove. */
public class OptionalJobsTest extends JobWalk {

    /**
     * The account stand-in's watchlist of the signed-in user as /self/queryGroup answers it, one
     * group a line: {@code name:code,code}.
     */
    private static String store() throws Exception {
        URL url = new URL("http://127.0.0.1:" + Integer.getInteger("standin.account.port", 18080) + "/self/queryGroup");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("sessionCode=" + AccountUtil.getSessionCode()).getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder groups = new StringBuilder();
        try (InputStream in = c.getInputStream()) {
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement g : reply.getAsJsonArray("data")) {
                StringBuilder codes = new StringBuilder();
                for (JsonElement st : g.getAsJsonObject().getAsJsonArray("stocks")) {
                    codes.append(codes.length() > 0 ? "," : "").append(st.getAsJsonObject().get("stockCode").getAsString());
                }
                groups.append(g.getAsJsonObject().get("name").getAsString()).append(':').append(codes).append('\n');
            }
        }
        return groups.toString();
    }

    /**
     * Lets the app's clock run (the driver's wait does not move Robolectric's paused clock): what the
     * app posts with a delay (the search 300 ms after the last key) and the layout of new popups.
     */
    private static String later(AppDriver app, long ms) throws Exception {
        idle(ms);
        return app.steps("wait:500");
    }

    /** Types into the group name dialog shown last (its field has no id), then confirms. */
    private static String nameDialog(AppDriver app, String name) throws Exception {
        later(app, 100);
        Dialog d = ShadowDialog.getLatestDialog();
        firstEdit(d.getWindow().getDecorView()).setText(name);
        return app.steps("tap:确定;wait:1000");
    }

    private static EditText firstEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** The row at the list's position (header rows count, as the list reports positions). */
    private static View row(AppDriver app, String list, int position) {
        ListView lv = (ListView) app.find(list);
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    /** A long press on a row, as the list reports it to its listener; the popup is laid out after it. */
    private static String longPress(AppDriver app, String list, int position) throws Exception {
        ListView lv = (ListView) app.find(list);
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(app, list, position), position, lv.getItemIdAtPosition(position));
        return later(app, 100);
    }

    /** Ends a drag that a long press began: the finger is lifted over the row at the position. */
    private static void dropOver(AppDriver app, String list, int position) {
        ListView lv = (ListView) app.find(list);
        View over = row(app, list, position);
        long t = SystemClock.uptimeMillis();
        float y = over.getTop() + over.getHeight() / 2f;
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, lv.getWidth() / 2f, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, lv.getWidth() / 2f, y, 0));
    }

    private static void tapIn(AppDriver app, String list, int position, String id) {
        row(app, list, position).findViewById(app.top().getResources().getIdentifier(id, "id", app.top().getPackageName())).performClick();
    }

    /** Both texts shown, the first above the second. */
    private static boolean before(String texts, String first, String second) {
        return texts.contains(first) && texts.contains(second) && texts.indexOf(first) < texts.indexOf(second);
    }

    /**
     * One walk from the start (a second start in the same JVM finds the launcher gone): J26 the list
     * with quotes; J28 the editor; J29 groups added, renamed, dragged, deleted and switched; J10 search
     * by initials from the new empty group; J27 add there and through the group picker; J28 pin,
     * sort and remove in the list; the guest sent to log in. The account stand-in's store follows.
     */
    @Test
    public void watchlistJobs() throws Exception {
        app = new AppDriver();
        String texts = app.start().steps(LOGIN + ";tap:自选;wait:1500");
        // J26: the default group, the index card and the seeded stocks with their quotes, in the group's order
        assertTrue(texts, texts.contains("自选股") && texts.contains("上证指数\n  31"));
        // (the stand-in's clock runs: prices are checked to their whole part)
        assertTrue(texts, texts.contains("涨幅") && before(texts, "浦发银行\n  600000\n  10.", "贵州茅台\n  600519\n  167"));
        String seeded = "自选股:600000,000001,600519\n";
        assertEquals(seeded, store());

        // J28: the edit button opens the item editor with the group's stocks
        texts = app.steps("tap:optional_editor_id;wait:1000");
        assertEquals("OptionalEditActivity", top());
        assertTrue(texts, texts.contains("600000") && texts.contains("600519"));

        // J29: the groups page: two new groups, the second renamed, dragged above the first, then deleted
        app.steps("tap:optional_edit_tab_groups_id;wait:500;tap:oge_new_group_id");
        nameDialog(app, "科技");
        app.steps("tap:oge_new_group_id");
        texts = nameDialog(app, "临时");
        assertEquals(seeded + "科技:\n临时:\n", store());
        tapIn(app, "oge_list_view_id", 2, "oge_item_rename_id");
        texts = nameDialog(app, "观察");
        assertTrue(texts, texts.contains("观察") && !texts.contains("临时"));
        assertEquals(seeded + "科技:\n观察:\n", store());
        longPress(app, "oge_list_view_id", 2);
        dropOver(app, "oge_list_view_id", 1);
        app.steps("wait:1000");
        assertEquals(seeded + "观察:\n科技:\n", store());
        tapIn(app, "oge_list_view_id", 1, "oge_item_delete_id");
        later(app, 100);
        app.steps("tap:确定;wait:1000");
        assertEquals(seeded + "科技:\n", store());

        // J29 switch: the new group is empty; its page's add opens the search bound to it
        texts = app.steps("back;wait:1000;tap:科技;wait:1000");
        assertTrue(texts, texts.contains("添加自选股，随时关注行情"));
        app.steps("tap:optional_empty_content_layout_id;wait:500");
        assertEquals("SearchActivity", top());

        // J10: the search runs 300 ms after the last key and finds the stock by its initials
        app.steps("type:search_input_id=ZSYH");
        texts = later(app, 400);
        assertTrue(texts, texts.contains("600036\n  招商银行"));
        // J27: the row's add button adds it to the group the search came from
        app.steps("tap:search_item_optional_id;wait:1000");
        assertEquals(seeded + "科技:600036\n", store());

        // J27: from the home search the group picker opens, the default group checked; pick the new one
        app.steps("back;wait:1000;tap:首页;wait:500;tap:search_et_input_id;wait:500;type:search_input_id=6013");
        texts = later(app, 400);
        assertTrue(texts, texts.contains("601318\n  中国平安"));
        app.steps("tap:search_item_optional_id");
        texts = later(app, 100);
        assertTrue(texts, texts.contains("添加到分组") && texts.contains("科技"));
        app.steps("tap:自选股;tap:科技;tap:确定;wait:1000");
        assertEquals(seeded + "科技:601318,600036\n", store());

        // J26: the new group in the watchlist with the quotes of the stand-in
        texts = app.steps("back;wait:1000;tap:自选;wait:1000;tap:科技;wait:1500");
        assertTrue(texts, before(texts, "中国平安\n  601318\n  44.", "招商银行\n  600036\n  33."));
        // J28: pin the second row: the store's order changes
        longPress(app, "basic_list_view_id", 2);
        texts = app.steps("tap:optional_list_top_totop_id;wait:1000");
        assertEquals(seeded + "科技:600036,601318\n", store());
        assertTrue(texts, before(texts, "招商银行\n  600036", "中国平安\n  601318"));
        // sort by the last price (descending first): the list's order only, not the store's
        texts = app.steps("tap:最新;wait:1500");
        assertTrue(texts, before(texts, "中国平安\n  601318", "招商银行\n  600036"));
        assertEquals(seeded + "科技:600036,601318\n", store());
        // remove the first row shown
        longPress(app, "basic_list_view_id", 1);
        texts = app.steps("tap:delete_id;wait:1000");
        assertEquals(seeded + "科技:600036\n", store());
        assertTrue(texts, texts.contains("招商银行\n  600036") && !texts.contains("中国平安\n  601318"));

        // a guest has no watchlist: the search's add button sends to the login page, the store stays
        app.steps("tap:我的;wait:500;tap:设置;wait:500;tap:退出登录;tap:退出;wait:500");
        assertEquals("LoginActivity", top());
        if (!((android.widget.CheckBox) app.find("cb_login_protocol")).isChecked()) app.steps("tap:cb_login_protocol");
        app.steps("type:et_account=10000000000;type:et_pwd=guest;tap:btn_pwd_login;wait:1500;tap:自选;wait:1500");
        assertTrue(AccountUtil.isGuest(app.top()));
        app.steps("tap:optional_addition_id;wait:500;type:search_input_id=ZSYH");
        later(app, 400);
        app.steps("tap:search_item_optional_id;wait:1000");
        assertEquals("LoginActivity", top());
        assertEquals(seeded, store());
    }
}
