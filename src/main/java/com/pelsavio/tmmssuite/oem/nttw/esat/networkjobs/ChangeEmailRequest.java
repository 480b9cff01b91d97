/*
 * Sends one change-email form POST to the service's main URL and turns the parsed reply into a
 * ChangeEmailResponse. The constructor only stores the account and mail values;
 * EsatHttpJob.execute later calls createRequest, and the base class's OkHttp callback hands a 200
 * body to processResponseBody, which either throws a ServiceErrorException or reports success
 * through onSuccess.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.networkjobs;

import android.util.Log;

import com.pelsavio.tmmssuite.oem.nttw.esat.models.ChangeEmailResponse;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobResult;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatNetworkCommService;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.EsatResponseParser;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.LogTag;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.NetworkPreferenceHelper;

import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;

public class ChangeEmailRequest extends EsatHttpJob {
    private static final String LOG_TAG = LogTag.of(ChangeEmailRequest.class);
    private String mCafNumber;
    private String mAccessKey;
    private String mSerialID;
    private String mMailAddressSn;
    private String mGrantGetMailAddress;

    @Override
    public Request createRequest() {
        String encodedMailAddressSn;
        try {
            // Only the mail value is URL-encoded, in Shift_JIS to match the charset declared in
            // MEDIA_TYPE; a space becomes + and each non-ASCII character becomes its Shift_JIS
            // bytes as %XX escapes.
            encodedMailAddressSn = URLEncoder.encode(mMailAddressSn, "Shift_JIS");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "genRequestString() - Unsupported character encoding, use default encoding instead. [Shift_JIS]");
            // The one-argument encode uses the platform default charset, so the body can then
            // disagree with the Shift_JIS charset it declares.
            encodedMailAddressSn = URLEncoder.encode(mMailAddressSn);
        }

        // Fields are joined in a fixed order, all appended as given except the mail value; e.g.
        // caf A, key K, serial S, mail "x y" and grant 1 give
        // ID=1010&NgnCommonID=A&AccessKey=K&CompanyID=E&SerialID=S&MailAddressSN=x+y&GrantGetMailAddress=1,
        // and a null string field is appended as the text null.
        RequestBody requestBody = RequestBody.Companion.create(MediaType.parse(MEDIA_TYPE), new StringBuilder()
                .append("ID=1010")
                .append("&NgnCommonID=").append(mCafNumber)
                .append("&AccessKey=").append(mAccessKey)
                .append("&CompanyID=E")
                .append("&SerialID=").append(mSerialID)
                .append("&MailAddressSN=").append(encodedMailAddressSn)
                .append("&GrantGetMailAddress=").append(mGrantGetMailAddress)
                .toString()
        );
        Request.Builder httpRequestBuilder = new Request.Builder();
        httpRequestBuilder.url(NetworkPreferenceHelper.getInstance(serviceDelegate).getUrlNttFuture());
        httpRequestBuilder.post(requestBody);
        // Asks the server to close the connection after this exchange rather than keep it for
        // reuse.
        httpRequestBuilder.addHeader("Connection", "close");
        return httpRequestBuilder.build();
    }

    public ChangeEmailRequest(EsatNetworkCommService serviceDelegate,
                              boolean emergency,
                              String cafNumber,
                              String accessKey,
                              String serialID,
                              String mailAddressSN,
                              String grantGetMailAddress,
                              String jobID
    ) {
        // The emergency argument becomes the base class's retry permission, and the three actions
        // label the start, success and error results in the job cache and broadcasts.
        super(serviceDelegate,
                jobID,
                emergency,
                "com.pelsavio.tmmssuite.start.ChangeEmailRequest",
                "com.pelsavio.tmmssuite.ChangeEmailRequest.succ",
                "com.pelsavio.tmmssuite.ChangeEmailRequest.erro");

        this.mCafNumber = cafNumber;
        this.mAccessKey = accessKey;
        this.mSerialID = serialID;
        this.mMailAddressSn = mailAddressSN;
        this.mGrantGetMailAddress = grantGetMailAddress;
    }

    @Override
    public void processResponseBody(String resultString) throws ServiceErrorException {
        EsatResponseParser responseParser = new EsatResponseParser(resultString);
        // Code 1011 is caught in onResponse and sent down the unrecoverable path, so a malformed
        // body is never retried.
        if (responseParser.parse() == false) {
            Log.e(LOG_TAG, "processResponseBody() - Failed to parse response.");
            throw new ServiceErrorException(1011);
        }

        ChangeEmailResponse response = new ChangeEmailResponse();
        response.baseResponseInfo = responseParser.getBaseResponseInfo();
        response.customerInfo = responseParser.getCustomerInfo();

        EsatJobResult<ChangeEmailResponse> esatJobResult = new EsatJobResult();
        esatJobResult.result = response;
        super.onSuccess(esatJobResult);
    }
}
