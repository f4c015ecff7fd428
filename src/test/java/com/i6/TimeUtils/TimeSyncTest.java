/*
 * Robolectric tests for TimeSync's clock readers and toast helper. Uptime is checked against
 * SystemClock, and current time against System.currentTimeMillis. Toasts requested from any thread
 * appear only after the main looper runs, and each one cancels the toast shown before it. A null
 * context leaves a log entry under the "i6PKG" tag instead of failing the test.
 */
package com.i6.TimeUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest
{
    private final Context AppContext = RuntimeEnvironment.getApplication();

    private final ShadowLooper MainLooper = shadowOf(Looper.getMainLooper());

    @Test
    public void TimesFollowTheirClocks()
    {
        long Uptime = TimeSync.DeviceUptime(AppContext);
        assertEquals(SystemClock.elapsedRealtime(), Uptime);
        // idleFor advances Robolectric's main-looper clock, so uptime must grow by exactly 5000
        // ms, for example from 100 to 5100.
        MainLooper.idleFor(Duration.ofSeconds(5));
        assertEquals(Uptime + 5000, TimeSync.DeviceUptime(AppContext));

        long Before = System.currentTimeMillis();
        long Now = TimeSync.DeviceCurrentTime(AppContext);
        // Bracketing the call between two wall-clock readings allows for time moving while
        // DeviceCurrentTime runs.
        assertTrue(Before <= Now && Now <= System.currentTimeMillis());
    }

    @Test
    public void DisplayToastShowsOnMainFromAnyThreadAndEndsTheOldOne() throws Exception
    {
        TimeSync.DisplayToast(AppContext, "First", Toast.LENGTH_SHORT);
        MainLooper.idle();
        Toast First = ShadowToast.getLatestToast();
        assertEquals("First", ShadowToast.getTextOfLatestToast());

        Thread Worker = new Thread(() -> TimeSync.DisplayToast(AppContext, "Second", Toast.LENGTH_LONG));
        Worker.start();
        Worker.join();
        // After join, the worker has only queued the toast. The first toast stays the latest until
        // the main looper runs.
        assertSame(First, ShadowToast.getLatestToast());
        MainLooper.idle();
        assertTrue(shadowOf(First).isCancelled());
        assertEquals("Second", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void ForceEndToastCancelsTheActiveToastOnly()
    {
        TimeSync.DisplayToast(AppContext, "Shown", Toast.LENGTH_SHORT);
        MainLooper.idle();
        TimeSync.ForceEndToast();
        MainLooper.idle();
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());

        // With the toast already cancelled, a second call must queue nothing, so the main looper
        // stays idle.
        TimeSync.ForceEndToast();
        assertTrue(MainLooper.isIdle());
    }

    @Test
    public void DisplayToastLogsInsteadOfThrowing()
    {
        TimeSync.DisplayToast(null, "Lost", Toast.LENGTH_SHORT);
        MainLooper.idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(ShadowLog.getLogsForTag("i6PKG").isEmpty());
    }
}
