/*
 * Makes network jobs that use this delegate run one at a time. beforeExecution takes a static
 * ReentrantLock shared by every instance, and afterExecution releases it. If the calling thread
 * does not hold the lock, unlocking throws IllegalMonitorStateException, which is logged as a
 * warning instead of propagating.
 */
package com.pelsavio.tmmssuite.service;

import java.util.concurrent.locks.ReentrantLock;

import app.core2.TmmsLogger2;

public class ExclusiveJobDelegate implements NetworkBaseJob.ExecutionDelegate {
	
	public static final String TAG = ServiceConfig.makeLogTag(ExclusiveJobDelegate.class);
	private static ReentrantLock lock = new ReentrantLock();

	@Override
	public void beforeExecution() {
		lock.lock();
	}
	@Override
	public void afterExecution() {
		try{
			lock.unlock(); //Also has protection by try-catch;
		} catch (Exception e) {
			TmmsLogger2.warnTagged(ExclusiveJobDelegate.TAG,"Exception happens during unlock job lock");
		}
		
	}
	
}
