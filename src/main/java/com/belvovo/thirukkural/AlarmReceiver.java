/*
 * Turns a broadcast into the daily-kural notification: on API 21 and up it schedules
 * NotificationService through JobScheduler, and on older versions it posts the notification
 * directly with NotificationGenerator.
 */
package com.belvovo.thirukkural;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmReceiver extends BroadcastReceiver {
    private static final int JOB_ID = 222;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 21) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            ComponentName componentName = new ComponentName(context, NotificationService.class);
            // Reusing the fixed id 222 makes a new schedule replace any pending job rather than
            // add another; NETWORK_TYPE_ANY makes the job wait for some network connection.
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, componentName);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            jobScheduler.schedule(builder.build());
        } else {
            NotificationGenerator mNotification = new NotificationGenerator();
            mNotification.Generate(context);
        }
    }
}
