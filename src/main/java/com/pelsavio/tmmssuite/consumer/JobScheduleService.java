/*
 * Keeps a self-renewing chain of one-shot scheduler jobs: launch starts the service,
 * onStartCommand clears pending jobs and schedules one grouped by the process id, and each job
 * that runs clears the queue and schedules its successor in the same group. The static counter and
 * last-schedule time are shared by all instances.
 */
package com.pelsavio.tmmssuite.consumer;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicInteger;

import app.core2.TmmsLogger2;

@TargetApi(21)
public class JobScheduleService extends JobService {
	public static final AtomicInteger jobIdCounter = new AtomicInteger(0);
	public static final int jobIdRange = 10000;
	public static final int minLatencyMs = 1800000;
	public static long lastScheduleTime = 0;

	public ComponentName componentName;

	@Override
	public final boolean onStopJob(JobParameters jobParameters) {
		int jobId = jobParameters.getJobId();
		// Splits the id back into group and counter, e.g. 1230042 logs as 123-0042.
		TmmsLogger2.debugTagged("JobScheduleService", "on stop job: " + String.format("%d-%04d", jobId / jobIdRange, jobId % jobIdRange));
		// Returning true asks the scheduler to retry the stopped job.
		return true;
	}

	public synchronized static void launch(Context context) {
		TmmsLogger2.debugTagged("JobScheduleService", "startService");
		Intent intent = new Intent();
		intent.setClass(context, JobScheduleService.class);
		context.startService(intent);
	}

	public final synchronized void cancelAllJobs() {
		TmmsLogger2.infoTagged("JobScheduleService", "cancelAllJob");
		try{
			((JobScheduler)getSystemService(JOB_SCHEDULER_SERVICE)).cancelAll();
		} catch(IllegalArgumentException ex){
			ex.printStackTrace();
		} catch(RuntimeException ex){
			ex.printStackTrace();
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/** Job ids are groupId * jobIdRange plus a counter that wraps within the range. */
	public final synchronized int nextJobId(int groupId) {
		// At 9999 the counter is reset to -1 so the increment yields 0, keeping ids within
		// groupId*10000 plus 0..9999, e.g. group 123 gives 1230000 to 1239999.
		jobIdCounter.compareAndSet(jobIdRange - 1, -1);
		return groupId * jobIdRange + jobIdCounter.incrementAndGet();
	}

	public final synchronized void scheduleJob(int groupId, boolean limitFrequency) {
		long now = System.currentTimeMillis();
		// Only the job-driven path limits frequency: a request within 15 minutes of the last
		// schedule is dropped, while unlimited calls still update lastScheduleTime.
		if (limitFrequency && now - lastScheduleTime < 15 * 60 * 1000) {
			TmmsLogger2.warnTagged("JobScheduleService", "Ignore for too frequently");
			return;
		} else {
			lastScheduleTime = now;
		}

		componentName = new ComponentName(this, JobScheduleService.class);
		JobInfo.Builder builder = new JobInfo.Builder(nextJobId(groupId), componentName);
		builder.setPersisted(true);
		builder.setRequiresCharging(false);
		builder.setRequiresDeviceIdle(false);
		builder.setMinimumLatency(minLatencyMs);
		// A 30-minute minimum latency with a deadline 1 ms later makes the job due about 30
		// minutes after scheduling.
		builder.setOverrideDeadline(minLatencyMs + 1);
		((JobScheduler)getSystemService(JOB_SCHEDULER_SERVICE)).schedule(builder.build());
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		TmmsLogger2.debugTagged("JobScheduleService", "Service created");
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		TmmsLogger2.debugTagged("JobScheduleService", "Service destroyed");
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		try{
			// Clearing first leaves only the newly scheduled job pending.
			cancelAllJobs();
			scheduleJob(android.os.Process.myPid(), false);
		} catch(IllegalArgumentException ex){
			ex.printStackTrace();
		} catch(RuntimeException ex){
			ex.printStackTrace();
		} catch(Exception ex){
			ex.printStackTrace();
		}
		return START_NOT_STICKY ;
	}

	@Override
	public final boolean onStartJob(JobParameters jobParameters) {
		try {
		int jobId = jobParameters.getJobId();
		TmmsLogger2.infoTagged("JobScheduleService", "on start job: " + jobId);
		cancelAllJobs();
		// Dividing the id by 10000 recovers its group, so the successor keeps the group the chain
		// started with.
		scheduleJob(jobId / jobIdRange, true);
		} catch(IllegalArgumentException ex){
			ex.printStackTrace();
		} catch(RuntimeException ex){
			ex.printStackTrace();
		} catch(Exception ex){
			ex.printStackTrace();
		}
		// False tells the scheduler this run is finished; the follow-up is the newly scheduled
		// job.
		return false;
	}
}
