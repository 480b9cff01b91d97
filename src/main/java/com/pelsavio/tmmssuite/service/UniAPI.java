/*
 * Base for unified-API jobs: the constructor installs the shared recoverable error set and job
 * delegates, and couldBreakLoop turns the 95000507 response code into error 95000505.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;

import androidx.work.SharedHelpers;

import core.AppLog;

public abstract class UniAPI extends HTTPPostJob {
	private static final String TAG = "UniAPI";

	@Override
	public boolean couldBreakLoop(String responseCode) throws ServiceErrorException {
		if (responseCode.equals("95000507")) {
			SharedHelpers.v(new StringBuilder("Try to get auth again "), jobID, TAG);
			serviceDelegate.prefHelper.account();
			AppLog.errorTagged(TAG, "No account and password to get auth!");
			throw new ServiceErrorException(95000505);
		}
		
		// Any other response code returns true with no side effects.
		return true;
	}

	public UniAPI(Boolean isRealAccountMode, Boolean isNoAccountMode,
			Boolean canAutoRetry, String startAction,
			String succcessAction, String errorAction,
			String url, String jobID) {
		super(isRealAccountMode, isNoAccountMode, canAutoRetry, startAction,
				succcessAction, errorAction, url, jobID);
		// Assigns the shared recoverable set from ServiceConfig after the superclass constructor
		// has run.
		recoverableErrorSet = ServiceConfig.EC_RECOVERABLE_ERROR_SET;
		// need to add job delegate to run job exclusively
		delegateList.add(new ExclusiveJobDelegate());
		// here to add common job delegates
		Context context = NetworkCommunicationService.mContext.get();
		// Without a context only the ExclusiveJobDelegate is added; the PID/VID and
		// premium-service delegates are skipped.
		if(context != null){
			delegateList.add(new CheckPidAndVidDelegate(context.getApplicationContext()));
			delegateList.add(new CheckPremiumServiceDelegate(context.getApplicationContext()));
		} else {
			AppLog.debugTagged(TAG, "Error, context is null");
		}
	}

}
