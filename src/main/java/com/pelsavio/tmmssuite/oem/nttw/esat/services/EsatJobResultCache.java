/*
 * Holds only the most recent job result in one shared instance. updateEsatJobResult replaces it
 * only for request names in a fixed set of six start actions, and getLatestJobResult reads it
 * back. Both methods hold the same lock.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.services;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class EsatJobResultCache {
	private static EsatJobResultCache instance = null;
	private final Object singleLock = new Object();

	private EsatJobResultInfo esatJobResult = null;
	
	private static final Set<String> mEsatJobSet;
	
	static {
		String[] esatEvents = {"com.pelsavio.tmmssuite.start.ConnectivityCheckToNgnRequest",
				   "com.pelsavio.tmmssuite.start.GetAllSerialNumberRequest",
				   "com.pelsavio.tmmssuite.start.SetStatusInstallingRequest",
				   "com.pelsavio.tmmssuite.start.SetStatusReinstallingRequest",
				   "com.pelsavio.tmmssuite.start.ChangeEmailRequest",
				   "com.pelsavio.tmmssuite.start.SendDeviceInfoRequest",
				   };
		// The set is read-only after class loading, so membership checks need no locking.
		mEsatJobSet = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(esatEvents)));
	}
	
	public class EsatJobResultInfo {
		public String jobID; 		// job ID 
		public String jobRequestIntent; //request to receiver's intent filter
		public String jobResultIntent;	 //result to manager's intent filter
		public EsatJobResult<?> jobResult;
		
		public EsatJobResultInfo(String jID, String jReq, String jRes, EsatJobResult<?> jResult) {
			super();
			this.jobID = jID;
			this.jobRequestIntent = jReq;
			this.jobResultIntent = jRes;
			this.jobResult = jResult;
		}	
	}

	private EsatJobResultCache() {}

	/**
	 * Synchronized on the class, apart from singleLock, so the first calls create just one
	 * instance.
	 */
	public static synchronized EsatJobResultCache getInstance() {
		if(instance == null) {
			instance = new EsatJobResultCache();
		}
		return instance;
	}

	public EsatJobResultInfo getLatestJobResult() {
		synchronized(this.singleLock) {
			return esatJobResult;
		}
	}

	public void updateEsatJobResult(String jID, String jReq, String jRes, EsatJobResult<?> jResult) {
		synchronized(this.singleLock) {
			// Names outside the set are dropped without notice, and each accepted update
			// overwrites the one before it whatever its job ID.
			if(mEsatJobSet.contains(jReq)) {
				esatJobResult = new EsatJobResultInfo(jID, jReq, jRes, jResult);
			}
		}
	}
}
