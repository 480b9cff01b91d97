/*
 * Runs a deferred cache action chosen by mode: mode 0 reports a query-account-info error for the
 * key, and any other mode copies the alreadyExposed flag of the in-memory result stored under that
 * key into the SmsFmaDao record.
 */
package com.pelsavio.tmmssuite.service;

import com.pelsavio.tmmssuite.wtp.database.SymeNixDataBase;

import core.AppLog;


import app.fraud.SmsFmaDao;

import app.fraud.SmsFmaRecord;

import app.fraud.sms.JobQueue;



public final class CacheUpdateTask implements Runnable {
	public final int mode;
	public final String key;

	public CacheUpdateTask(String k, int m) {
		mode = m;
		key = k;
	}

	@Override
	public final void run() {
		int m = mode;
		String k = key;
		switch (m) {
		case 0:
			NetworkJobManager.sendQueryAccountInfoError(k);
			break;
		default:
			try {
				SmsFmaDao sd = ((SymeNixDataBase) SymeNixDataBase.migrations.getValue()).getSmsFmaDao();
				// The in-memory results (JobQueue.resultMap, keyed by SMS SHA-1) hold the flag to copy.
				java.util.Map todoList = JobQueue.resultMap;
				if (todoList != null) {
					// If resultMap has no entry for k, the cast value is null and reading
					// alreadyExposed throws, which the catch below logs.
					boolean flag = ((SmsFmaRecord) todoList.get(k)).alreadyExposed;
					com.google.gson.internal.bind.RuntimeHelpers.i(k, "smsSha1");
					sd.updateAlreadyExposed(k, flag);
				}
			} catch (Exception exception2) {
				AppLog.errorTagged("_SymeNixCache", "update failed");
				exception2.printStackTrace();
			}
			break;
		}
	}
}
