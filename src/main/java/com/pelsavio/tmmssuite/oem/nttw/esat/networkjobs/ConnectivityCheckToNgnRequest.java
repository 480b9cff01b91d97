/*
 * Checks that a configured connectivity-check URL answers with a plain GET, and reports success
 * with the integer 1 on a 200 reply. Failures and other status codes go through EsatHttpJob's
 * retry and error handling like any other job.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.networkjobs;

import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobResult;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatNetworkCommService;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.NetworkPreferenceHelper;

import okhttp3.Request;

public class ConnectivityCheckToNgnRequest extends EsatHttpJob {

    @Override
    public Request createRequest() {
        Request.Builder httpRequestBuilder = new Request.Builder();
        String url = NetworkPreferenceHelper.getInstance(serviceDelegate).getUrlNttConnectivityCheck();
        httpRequestBuilder.url(url);
        httpRequestBuilder.method("GET", null);
        return httpRequestBuilder.build();
    }

    public ConnectivityCheckToNgnRequest(EsatNetworkCommService serviceDelegate,
                              boolean emergency,
                              String jobID
    ) {
        // No fields are stored; only the retry flag and the three action names are passed to the
        // base class.
        super(serviceDelegate,
                jobID,
                emergency,
                "com.pelsavio.tmmssuite.start.ConnectivityCheckToNgnRequest",
                "com.pelsavio.tmmssuite.ConnectivityCheckToNgnRequest.succ",
                "com.pelsavio.tmmssuite.ConnectivityCheckToNgnRequest.erro");
    }

    @Override
    public void processResponseBody(String resultString) throws ServiceErrorException {
        // Only reached on HTTP 200, so the endpoint is reachable; the body is ignored
        EsatJobResult<Integer> esatJobResult = new EsatJobResult<Integer>();
        // The value 1 is the whole result; the base class caches and broadcasts it under the
        // success action.
        esatJobResult.result = 1;
        super.onSuccess(esatJobResult);
    }
}
