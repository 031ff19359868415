/*
 * Follows the daily kural from alarm to screen. Starting MainActivity sets the alarm, and firing
 * it leads to job 222 for NotificationService. Running that job posts notification 222 on the
 * channel MainActivity registered, and the notification's tap intent opens BriefActivity. The
 * TodayKural preferences hold the current kural. storeStaleKural seeds them with the chapter
 * "stale", which no real chapter has, so a redraw can be seen.
 */
package com.belvovo.thirukkural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DailyNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the preferences and keys (chapter, offset, index) in which today's kural is kept.
     */
    private final SharedPreferences today = app.getSharedPreferences("TodayKural", 0);

    private void storeStaleKural() {
        today.edit().putString("chapter", "stale").putInt("offset", 1).putInt("index", 0).commit();
    }

    @Test
    public void alarmFromTheStartPostsANotificationThatOpensAFreshKural() {
        storeStaleKural();
        MainActivityTest.start();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Firing the alarm sends its PendingIntent. Idling the main looper lets whatever that
        // starts run and schedule the job.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        JobInfo job = shadowOf(app.getSystemService(JobScheduler.class)).getPendingJob(222);
        assertEquals(NotificationService.class.getName(), job.getService().getClassName());

        // The job is run by calling onStartJob directly with null params, because JobScheduler is
        // not driven here.
        Robolectric.setupService(NotificationService.class).onStartJob(null);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(222);
        assertEquals(app.getString(R.string.channel_id), notification.getChannelId());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        BriefActivity kural = Robolectric.buildActivity(BriefActivity.class, tap).setup().get();
        // After the notification path the stored chapter is no longer "stale", and the opened page
        // is titled with the new one.
        assertNotEquals("stale", today.getString("chapter", ""));
        assertEquals(today.getString("chapter", ""), kural.getSupportActionBar().getTitle());
        // Back from a page opened by the notification starts MainActivity with CLEAR_TASK, since
        // that page was opened without the list below it.
        kural.onBackPressed();
        Intent back = shadowOf(kural).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void todaysKuralIsKeptUntilTheNotificationDrawsANewOne() {
        storeStaleKural();
        // With false the seeded kural comes back unchanged. With true a new kural is drawn whose
        // title is tamilTitle[offset − 1] and whose index lies in 0..9. The new kural is also
        // stored, as the final call with false shows.
        assertEquals("stale", new GetTodaysKural().get(app, false).getChapter());
        Favourites drawn = new GetTodaysKural().get(app, true);
        String[] titles = app.getResources().getStringArray(R.array.tamilTitle);
        assertEquals(titles[drawn.getOffset() - 1], drawn.getChapter());
        assertTrue(drawn.getIndex() >= 0 && drawn.getIndex() < 10);
        assertEquals(drawn.getChapter(), new GetTodaysKural().get(app, false).getChapter());
    }

    @Test
    public void firstAlarmIsTheNextHalfPastMidnightGmt() {
        long now = System.currentTimeMillis();
        TimeZone local = TimeZone.getDefault();
        // West of GMT the local date is behind GMT's for much of the day.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
        try {
            new SetDailyAlarm().setAlarm(app);
        } finally {
            TimeZone.setDefault(local);
        }
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        Calendar trigger = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(0, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, trigger.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    }
}
