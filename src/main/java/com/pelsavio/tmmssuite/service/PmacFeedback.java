/*
 * GET job to a caller-supplied URL whose response body is only logged. The job then deletes itself
 * from the job store.
 */
package com.pelsavio.tmmssuite.service;

import app.util.LogHelper;

/**
 * Job that sends a PMAC feedback request.
 */
public class PmacFeedback extends HTTPGetJob {
    public static final String TAG = ServiceConfig.makeLogTag(PmacFeedback.class);

    @Override
    public String processResponseBody(String arg0)
            throws ResponseDecodingException, ServiceErrorException {
        LogHelper.logMessage("Pmac feedback response ", arg0, TAG);
        serviceDelegate.jobStore.deleteJob(jobID);
        return null;
    }

    public PmacFeedback(Boolean isPersistentJob, String url, String jobName) {
        // Both flags are always false, and only the start action is given, with null for the
        // success and error names.
        super(isPersistentJob,false,false,
                "com.pelsavio.tmmssuite.start.PmacFeedback", null, null, url, jobName);
    }
}
