/*
 * Requests all serial records for an account with one form POST and packs the parsed reply,
 * including the security agreement and the serial list, into a GetAllSerialNumberResponse. A 200
 * body reaches processResponseBody, which throws on a parse failure or reports success through the
 * base class's onSuccess.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.networkjobs;

import android.util.Log;

import com.pelsavio.tmmssuite.oem.nttw.esat.models.GetAllSerialNumberResponse;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobResult;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatNetworkCommService;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.EsatResponseParser;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.LogTag;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.NetworkPreferenceHelper;

import okhttp3.Request;
import okhttp3.RequestBody;

import okhttp3.MediaType;

public class GetAllSerialNumberRequest extends EsatHttpJob {
    private static final String LOG_TAG = LogTag.of(GetAllSerialNumberRequest.class);
    private String mCafNumber;
    private String mAccessKey;

    @Override
    public Request createRequest() {
        // Built by plain concatenation with no URL encoding; e.g. caf A and key K give
        // ID=1002&NgnCommonID=A&AccessKey=K&CompanyID=E, and a null field becomes the text null.
        RequestBody requestBody = RequestBody.Companion.create(MediaType.parse(MEDIA_TYPE),
                "ID=1002&NgnCommonID="
                + mCafNumber
                + "&AccessKey=" + mAccessKey
                + "&CompanyID=E"
        );
        Request.Builder httpRequestBuilder = new Request.Builder();
        httpRequestBuilder.url(NetworkPreferenceHelper.getInstance(serviceDelegate).getUrlNttFuture());
        httpRequestBuilder.post(requestBody);
        httpRequestBuilder.addHeader("Connection", "close");
        return httpRequestBuilder.build();
    }

    public GetAllSerialNumberRequest(EsatNetworkCommService serviceDelegate,
                                     boolean emergency,
                                     String cafNumber,
                                     String accessKey,
                                     String jobID
    ) {
        // Unlike the start action, the success and error actions here lack the Request suffix, so
        // listeners must match these exact strings.
        super(serviceDelegate,
                jobID,
                emergency,
                "com.pelsavio.tmmssuite.start.GetAllSerialNumberRequest",
                "com.pelsavio.tmmssuite.GetAllSerialNumber.succ",
                "com.pelsavio.tmmssuite.GetAllSerialNumber.erro");

        this.mCafNumber = cafNumber;
        this.mAccessKey = accessKey;
    }

    @Override
    public void processResponseBody(String resultString) throws ServiceErrorException {
        EsatResponseParser responseParser = new EsatResponseParser(resultString);
        // Code 1011 goes to the unrecoverable path in onResponse, so a malformed body is never
        // retried.
        if (responseParser.parse() == false) {
            Log.e(LOG_TAG, "processResponseBody() - Failed to parse response.");
            throw new ServiceErrorException(1011);
        }

        GetAllSerialNumberResponse response = new GetAllSerialNumberResponse();
        response.baseResponseInfo = responseParser.getBaseResponseInfo();
        response.customerInfo = responseParser.getCustomerInfo();
        // Besides the base and customer info that the other parsing jobs copy, this reply also
        // carries the security agreement and serials.
        response.securityAgreement = responseParser.getSecurityAgreement();
        response.securitySerials = responseParser.getSecuritySerials();

        EsatJobResult<GetAllSerialNumberResponse> esatJobResult = new EsatJobResult();
        esatJobResult.result = response;
        super.onSuccess(esatJobResult);
    }
}
