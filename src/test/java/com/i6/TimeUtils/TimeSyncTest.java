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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest
{
    private final Context AppContext = RuntimeEnvironment.getApplication();

    private void IdleMain()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void TimesFollowTheirClocks()
    {
        long Uptime = TimeSync.DeviceUptime(AppContext);
        assertEquals(SystemClock.elapsedRealtime(), Uptime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Uptime + 5000, TimeSync.DeviceUptime(AppContext));

        long Before = System.currentTimeMillis();
        long Now = TimeSync.DeviceCurrentTime(AppContext);
        assertTrue(Before <= Now && Now <= System.currentTimeMillis());
    }

    @Test
    public void DisplayToastShowsOnMainFromAnyThreadAndEndsTheOldOne() throws Exception
    {
        TimeSync.DisplayToast(AppContext, "First", Toast.LENGTH_SHORT);
        IdleMain();
        Toast First = ShadowToast.getLatestToast();
        assertEquals("First", ShadowToast.getTextOfLatestToast());

        Thread Worker = new Thread(() -> TimeSync.DisplayToast(AppContext, "Second", Toast.LENGTH_LONG));
        Worker.start();
        Worker.join();
        assertSame(First, ShadowToast.getLatestToast());
        IdleMain();
        assertTrue(shadowOf(First).isCancelled());
        assertEquals("Second", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void ForceEndToastCancelsTheActiveToastOnly()
    {
        TimeSync.DisplayToast(AppContext, "Shown", Toast.LENGTH_SHORT);
        IdleMain();
        TimeSync.ForceEndToast();
        IdleMain();
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());

        TimeSync.ForceEndToast();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void DisplayToastLogsInsteadOfThrowing()
    {
        TimeSync.DisplayToast(null, "Lost", Toast.LENGTH_SHORT);
        IdleMain();
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(ShadowLog.getLogsForTag("i6PKG").isEmpty());
    }
}
