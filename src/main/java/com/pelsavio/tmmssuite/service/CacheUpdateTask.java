package com.pelsavio.tmmssuite.service;

import com.pelsavio.tmmssuite.wtp.database.SymeNixDataBase;

import core.AppLog;

import db.DatabaseProvider;

import app.fraud.SmsFmaDao;

import app.fraud.SmsFmaRecord;

import jobs.JobQueue;

import app.migration.AppDatabaseMigrations;

import java.util.LinkedHashMap;

/**
 * Mode 0 reports a query-account-info error for key; any other mode copies the alreadyExposed flag
 * for the SMS hash key into the database.
 */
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
				JobQueue sApp = JobQueue.INSTANCE;
				AppDatabaseMigrations migrations = SymeNixDataBase.migrations;
				SmsFmaDao sd = DatabaseProvider.getDatabase().getSmsFmaDao();
				LinkedHashMap<String, SmsFmaRecord> todoList = JobQueue.smsFmaResMap;
				if (todoList != null) {
					// Throws NullPointerException when key is not in the map; the catch below logs
					// it.
					boolean flag = todoList.get(k).alreadyExposed;
					com.google.gson.internal.bind.a_2.i(k, "smsSha1");
					sd.updateAlreadyExposed(k, flag ? true : false);

				} else {
					com.google.gson.internal.bind.a_2.L("smsFmaResMap");
					throw null;
				}
			} catch (Exception exception2) {
				// Failures are only logged; the record is not updated and the task is not retried.
				AppLog.errorTagged("_SymeNixCache", "update failed");
				exception2.printStackTrace();
			}
			break;
		}
	}
}
