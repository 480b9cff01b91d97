package com.pelsavio.tmmssuite.service;

import android.content.Context;

import app.core2.AppGlobals;

import app.core2.TmmsLogger2;

/**
 * The delegate for the jobs that needs to check whether is the premium service status is update in server,
 * Contains the methods that need to do before/after the specified jobs are executed.
 * For example, some jobs may change the premium service status.
 * After the jobs are executed successfully, we need to check whether is the premium service status is update.
 */
public class CheckPremiumServiceDelegate implements NetworkBaseJob.ExecutionDelegate { 
	public static final String TAG = ServiceConfig.makeLogTag(CheckPremiumServiceDelegate.class);
	private Context context = null;
	private boolean originalPremiumServiceStatus = false;
	
	public CheckPremiumServiceDelegate(Context context) {
		this.context = context;
	}
	
	@Override
	public void afterExecution() {
		NetworkJobManager jm = NetworkJobManager.getInstance(context);
		boolean newPremiumServiceStatus = jm.isHaveLDPPremiumService();
		
		// check the premium service value to see whether it changed
		if (newPremiumServiceStatus != originalPremiumServiceStatus) {
			TmmsLogger2.debugTagged(TAG, "Premium service status update from : " + originalPremiumServiceStatus + " to " + newPremiumServiceStatus);
			ServiceUtil.onPremiumServiceStatusChange(context);
			// This branch only reads the application context and has no further effect.
			if (PreferenceHelper.getInstance(context).getEulaAccepted() ) {
                Context appContext = AppGlobals.appContext;
            }
		}
	}

	@Override
	public void beforeExecution() {
		NetworkJobManager jm = NetworkJobManager.getInstance(context);
		originalPremiumServiceStatus = jm.isHaveLDPPremiumService();
	}
}
