package com.cyvivio.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.cyvivio.common.BackgroundCheckUtil;
import com.cyvivio.common.event.MessageEvent;
import com.cyvivio.start.AppDriver;
import com.cyvivio.util.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J06 background auto-exit: the app's start enqueues its background check (WorkManager); once the app
 * has been in the background longer than the timeout, the check's run posts the close and exit events.
 */
public class BackgroundExitJobsTest extends JobWalk {

    /** Hears the events the app's screens hear. */
    public static class Events {
        final List<Integer> types = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void onMessageEvent(MessageEvent event) {
            types.add(event.getType());
        }
    }

    @Test
    public void backgroundCheckExitsAfterTimeout() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        app = new AppDriver();
        app.start().steps("tap:同意;wait:500");
        assertEquals("LoginActivity", top());
        // the app's start enqueued the periodic check
        List<WorkInfo> work = WorkManager.getInstance(context)
                .getWorkInfosByTag(BackgroundCheckUtil.BackgroundCheckWorker.class.getName()).get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        // the user leaves the app; with a timeout of 0 hours any time in the background is too long
        AppConfig.INSTANCE.setBackgroundTimeout(context, 0);
        app.home();
        idle(1000);
        Events events = new Events();
        EventBus.getDefault().register(events);
        // the check runs as the system's job scheduler would start it (WorkManager starts a worker on the main thread)
        WorkManagerImpl.getInstance(context).startWork(work.get(0).getId().toString());
        WorkManager wm = WorkManager.getInstance(context);
        long end = System.currentTimeMillis() + 5000;
        while ((events.types.size() < 2 || wm.getWorkInfoById(work.get(0).getId()).get().getState() != WorkInfo.State.CANCELLED)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        EventBus.getDefault().unregister(events);
        assertEquals(List.of(5, 6), events.types);
        // and every background job of the app is cancelled
        assertEquals(WorkInfo.State.CANCELLED, wm.getWorkInfoById(work.get(0).getId()).get().getState());
    }
}
