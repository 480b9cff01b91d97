/*
 * Detects changes to the product ID and the tracker's VID across one job run. beforeExecution
 * snapshots both values and afterExecution reads them again. When ServiceUtil reports a change, it
 * logs the old and new values and passes the new pair and whether the PID changed to
 * ServiceUtil.onPidOrVidChange.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;

import androidx.work.WorkLogger;

import text.StringFormatter;

public class CheckPidAndVidDelegate implements NetworkBaseJob.ExecutionDelegate { 
	public static final String TAG = ServiceConfig.makeLogTag(CheckPidAndVidDelegate.class);
	private Context context = null;
	/**
	 * Stay null until beforeExecution runs, so afterExecution compares against null if called
	 * first.
	 */
	private String originalPid = null;
	private String originalVid = null;
	
	public CheckPidAndVidDelegate(Context context) {
		this.context = context;
	}
	
	@Override
	public void afterExecution() {
		NetworkJobManager jm = NetworkJobManager.getInstance(context);
		String newPid = jm.pid();
		String newVid = com.pelsavio.tmmssuite.tracker.VidTracker.getVid();
		
		// check the pid and vid value to see is the pid or vid change
		if (ServiceUtil.pidOrVidChange(originalPid, originalVid, newPid, newVid)) {
			// Builds "PID or VID update: " followed by old PID, old VID and new PID, with
			// appendAndLog given the new VID as the final value.
			StringBuilder builder = new StringBuilder("PID or VID update: ");
			builder.append(originalPid);
			builder.append(" ");
			StringFormatter.appendAll(builder, originalVid, " ", newPid, " ");
			WorkLogger.appendAndLog(builder, newVid, TAG);
			// The PID flag is computed separately so the change handler can tell a PID change from
			// a VID-only change.
			boolean pidChange = ServiceUtil.pidChange(originalPid, newPid);
			ServiceUtil.onPidOrVidChange(newPid, newVid, jm, context, pidChange);
		}
	}

	@Override
	public void beforeExecution() {
		NetworkJobManager jm = NetworkJobManager.getInstance(context);
		originalPid = jm.pid();
		originalVid = com.pelsavio.tmmssuite.tracker.VidTracker.getVid();
	}
}
