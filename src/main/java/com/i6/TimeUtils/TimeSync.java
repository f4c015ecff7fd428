package com.i6.TimeUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

public class TimeSync
{
    private static Toast ActiveToast;


    /***
     * Get Current Device Uptime in ms.
     */
    public static long DeviceUptime(final Context InContext)
    {
        // Counts from boot, including deep sleep, and is not changed by setting the device clock.
        return SystemClock.elapsedRealtime();
    }


    /***
     * Get Current Device System Time in ms.
     * <br><br>
     * WARNING: This is a good reference for current time, however the user could set their device clock wrong.
     * You should only use this time as a reference to the actual current time and verify the data online if possible.
     */
    public static long DeviceCurrentTime(final Context InContext)
    {
        return System.currentTimeMillis();
    }


    /***
     * Display a toast or pop-up on the screen.
     *
     * Anything added to a toast will be appeneded at the end of the current toast queue.
     *
     * @param InContext - The current context.
     * @param InMessage - The message to display in the toast.
     * @param InDuration - How long to display the toast for.
     * Can use any existing toast integer.
     * Ex. Toast.LENGTH_LONG to display the toast long enough for the user to read the message.
     */
    public static void DisplayToast(final Context InContext, final String InMessage, final int InDuration)
    {
        // Always clear the old toast, so messages can refresh
        ForceEndToast();

        Handler MainHandler;
        // If no handler can be made, the message is logged and dropped without showing.
        try { MainHandler = new Handler(Looper.getMainLooper()); }
        catch (Exception Ex) {  Log.i("i6PKG", "Failed to getMainLooper() (DisplayToast) - " + Ex);  return; }

        // Posting to the same main looper as the cancel queued by ForceEndToast means the old
        // toast is always cancelled before this one is created.
        MainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Holds the same TimeSync.class lock as ForceEndToast, so a reset cannot
                // interleave with the assignment.
                try { synchronized (TimeSync.class) { ActiveToast = Toast.makeText(InContext, InMessage, InDuration); } }
                catch (Exception Ex) {  Log.i("i6PKG", "Failed to makeText of new toast! - " + Ex);  return; }

                try { ActiveToast.show(); }
                catch (Exception Ex) {  Log.i("i6PKG", "Failed to show new toast! - " + Ex);  return; }
            }
        });
    }


    /***
     * Force the active toast to end. The user will not see the toast, if active, regardless of the queue.
     */
    public static synchronized void ForceEndToast()
    {
        // No Active Toast
        if ( ActiveToast == null)
            return;

        Handler MainHandler;
        try { MainHandler = new Handler(Looper.getMainLooper()); }
        catch (Exception Ex) {  Log.i("i6PKG", "Failed to getMainLooper() (ForceEndToast) - " + Ex);  return; }

        // Keep the toast to cancel, since the shared reference is cleared before the runnable runs
        final Toast ToastToCancel = ActiveToast;

        // The cancel runs later on the main thread, while ActiveToast is nulled right away, so it
        // must act on the captured reference.
        MainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try { ToastToCancel.cancel(); }
                catch (Exception Ex) {  Log.i( "i6PKG", "Failed to cancel active toast! - " + Ex);  }
            }
        });

        ActiveToast = null;   // Clear Reference Once Closed
    }


}
