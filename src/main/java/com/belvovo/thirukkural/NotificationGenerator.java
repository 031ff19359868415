/*
 * Posts the daily-kural notification; tapping it opens BriefActivity in today's-kural mode with
 * the fromNotification flag, which makes that screen pick a fresh random kural and return to
 * MainActivity when left.
 */
package com.belvovo.thirukkural;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

class NotificationGenerator{
    void Generate(Context context){

        Intent notificationIntent = new Intent(context, BriefActivity.class);
        // These extras select BriefActivity's today's-kural branch, and the new-task and
        // clear-task flags start it as the only screen in a new task, which is why its back
        // handling launches MainActivity.
        notificationIntent.putExtra("todaysKural",true);
        notificationIntent.putExtra("title","");
        notificationIntent.putExtra("fromNotification",true);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent,0);
        String CHANNEL_ID = context.getResources().getString(R.string.channel_id);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setTicker(context.getResources().getString(R.string.notification_title))
                        .setContentTitle(context.getResources().getString(R.string.notification_title))
                        .setContentIntent(intent)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setAutoCancel(true);

        // Posting with the fixed id 222 replaces any earlier notification from here instead of
        // stacking a new one.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // notificationId is a unique int for each notification that you must define
        notificationManagerCompat.notify(222, mBuilder.build());
    }
}
