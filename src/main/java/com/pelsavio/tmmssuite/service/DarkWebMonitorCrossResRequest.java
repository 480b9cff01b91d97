/*
 * Queries the dark web monitoring cross-resource endpoint with a bearer token and maps the JSON
 * reply to DwmCrossMonitorResponse. The result is posted on the EventBus inside a
 * DwmCrossMonitorHolder, then handed to onSuccess with this job's id. The job is deleted last, and
 * the raw body is returned unchanged. Headers are fixed in the constructor, so each instance
 * carries one token.
 */
package com.pelsavio.tmmssuite.service;

import com.google.gson.JsonMapper;

import app.core2.TmmsLogger2;
import app.core.EventBus;
import app.setup.DwmCrossMonitorHolder;

public class DarkWebMonitorCrossResRequest extends HTTPGetJob {

    public static final String TAG = ServiceConfig.makeLogTag(DarkWebMonitorCrossResRequest.class);
    private static final String DWM_TMMS_PID = "T0PXGR";
    private static final String DWM_WSE_PID = "T0Q9BY";


    /**
     * The URL is formatted with the WSE product id while the dk-product header carries the TMMS
     * id, so the two constants fill different slots; TIMEOUT is overridden to 15 for this job
     * only.
     */
    public DarkWebMonitorCrossResRequest(Boolean isHighPriority, String OZSSO_login_token, String jobID) {
        super(isHighPriority,
                !isHighPriority,
                true,
                "com.pelsavio.tmmssuite.start.DarkWebMonitorCrossResRequest",
                "com.pelsavio.tmmssuite.start.DarkWebMonitorCrossResRequest.succ",
                "com.pelsavio.tmmssuite.start.DarkWebMonitorCrossResRequest.erro",
                String.format(ServiceConfig.HTTPS_DWM_CROSS_RES_URL,DWM_WSE_PID), jobID);
        this.TIMEOUT = 15L;
        requestBuilder.c("Content-Type", "application/json");
        requestBuilder.c("dk-product", DWM_TMMS_PID);
        requestBuilder.c("Authorization","Bearer " + OZSSO_login_token);
    }

    @Override
    public String processResponseBody(String responseBody) throws ResponseDecodingException, ServiceErrorException {
        TmmsLogger2.debugTagged(TAG,"DarkWebMonitorCrossResp is "+responseBody);
        ProtocolJsonParser.DwmCrossMonitorResponse dwmCrossResResp = (ProtocolJsonParser.DwmCrossMonitorResponse) new JsonMapper()
                .fromJson(ProtocolJsonParser.DwmCrossMonitorResponse.class,responseBody);
        EventBus.getInstance().post(new DwmCrossMonitorHolder(dwmCrossResResp));
        JobResult jobResult = new JobResult();
        jobResult.result = dwmCrossResResp;
        jobResult.jobID = jobID;
        onSuccess(jobResult);
        serviceDelegate.jobStore.deleteJob(jobID);
        return responseBody;
    }
}
