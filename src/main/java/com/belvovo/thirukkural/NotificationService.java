/*
 * JobScheduler job that posts the notification at once and returns false as the work is done;
 * onStopJob returns true to ask for rescheduling if interrupted.
 */
package com.belvovo.thirukkural;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class NotificationService extends JobService{
    @Override
    public boolean onStartJob(JobParameters params) {
        NotificationGenerator mNotification = new NotificationGenerator();
        mNotification.Generate(this);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
