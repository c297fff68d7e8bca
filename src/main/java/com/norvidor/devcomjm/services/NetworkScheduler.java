/*
 * Job service whose onStartJob reports work as still running and whose onStopJob asks for no
 * reschedule.
 */
package com.norvidor.devcomjm.services;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class NetworkScheduler extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }


}
