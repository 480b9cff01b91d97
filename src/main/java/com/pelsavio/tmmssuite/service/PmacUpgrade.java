/*
 * GET job whose response is parsed into a PmacUpgrateResponse. Its Notification and URL fields
 * replace the PMAC notification, then the job deletes itself. genPmacURL builds the request URL
 * from the PMAC id, the VID and mpn.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;

import org.json.JSONException;

import app.util.LogHelper;

import app.core2.TmmsLogger2;

public class PmacUpgrade extends HTTPGetJob {
    public static final String TAG = ServiceConfig.makeLogTag(PmacUpgrade.class);

    @Override
    public String processResponseBody(String arg0)
            throws ResponseDecodingException, ServiceErrorException {
        LogHelper.logMessage("Pmac response ", arg0, TAG);
        ProtocolJsonParser.PmacUpgrateResponse rsp;
        try {
            rsp = ProtocolJsonParser.fillParameters(ProtocolJsonParser.PmacUpgrateResponse.class, arg0, null);
        } catch (JSONException e) {
            e.printStackTrace();
            // Throwing here skips the notification update and deleteJob, so a response that fails
            // to parse leaves the job stored.
            throw new ResponseDecodingException(e);
        }
        // Clearing runs before setting, so nothing this clear call removes can be the notification
        // posted on the next line.
        Notification4PMAC.clearNotification(serviceDelegate);
        Notification4PMAC.setNoGoogleAccountNotification(serviceDelegate,
                rsp.Notification, rsp.URL);
        TmmsLogger2.debugTagged(TAG, "finished pmac upgrade");
        serviceDelegate.jobStore.deleteJob(jobID);
        return null;
    }
    public PmacUpgrade(Boolean isPersistentJob, String url, String jobName) {
        super(isPersistentJob,!isPersistentJob, true,
                "com.pelsavio.tmmssuite.start.PmacUpgrade", null, null, url, jobName);
    }

    public static String genPmacURL(Context context, String mpn, String pmacid) {
        String vid = ServiceConfig.getVID(context);
        // An empty VID becomes "DEFAULT", so the URL never carries a blank VID segment.
        if(vid.equals("")) {
            vid = "DEFAULT";
        }
        // Format arguments go in the order pmacid, vid, mpn, which differs from the method's
        // parameter order.
        return String.format(ServiceConfig.PMAC_URL_FORMAT, pmacid, vid, mpn);
    }
}
