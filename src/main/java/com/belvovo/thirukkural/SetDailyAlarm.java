package com.belvovo.thirukkural;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

class SetDailyAlarm {
    void setAlarm(Context context) {
        // Targets 00:30 GMT on the current GMT day. If that time has passed, it moves to the next
        // day so the first trigger is not in the past.
        Calendar notificationTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        notificationTime.set(Calendar.HOUR_OF_DAY, 0);
        notificationTime.set(Calendar.MINUTE, 30);

        if (notificationTime.before(Calendar.getInstance())) {
            notificationTime.add(Calendar.DATE, 1);
        }

        Intent alarm = new Intent(context, AlarmReceiver.class);
        // FLAG_CANCEL_CURRENT cancels the earlier PendingIntent for request code 0. Calling this
        // again replaces the daily alarm instead of adding another.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, alarm, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact repeating lets the system batch the alarm, so delivery can drift from 00:30.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, notificationTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pIntent);
    }
}
