/*
 * Uploads device details and three permission flags for one serial with a single form POST, and
 * wraps the parsed reply in a SendDeviceInfoResponse. The constructor keeps the DeviceInformation
 * object itself, so its field values are read when createRequest runs during execute, not when the
 * job is built. A 200 body is parsed in processResponseBody; a parse failure ends the job with
 * code 1011, and success goes through the base class's onSuccess.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.networkjobs;

import android.util.Log;

import com.pelsavio.tmmssuite.oem.nttw.esat.models.DeviceInformation;
import com.pelsavio.tmmssuite.oem.nttw.esat.models.SendDeviceInfoResponse;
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

public class SendDeviceInfoRequest extends EsatHttpJob {
    private static final String LOG_TAG = LogTag.of(SendDeviceInfoRequest.class);
    private String mCafNumber;
    private String mAccessKey;
    private String mSerialID;
    /**
     * These three booleans are sent as 1 or 0.
     */
    private boolean mGrantGetMailAddress;
    private boolean mGrantGetPcInfo;
    private boolean mGrantExtraFunction;
    private DeviceInformation mDeviceInfo;

    @Override
    public Request createRequest() {
        String encodedOsVerInfo;
        String encodedCpuInfo;
        String encodedMemInfo;
        String encodedHddInfo;
        String encodedIeVerInfo;
        String encodedEsatVerInfo;
        String encodedStVerInfo;
        // The seven device strings are URL-encoded in Shift_JIS to match MEDIA_TYPE; the account,
        // key and serial values are not.
        try {
            encodedOsVerInfo = URLEncoder.encode(mDeviceInfo.osVerInfo, "Shift_JIS");
            encodedCpuInfo = URLEncoder.encode(mDeviceInfo.cpuInfo, "Shift_JIS");
            encodedMemInfo = URLEncoder.encode(mDeviceInfo.memInfo, "Shift_JIS");
            encodedHddInfo = URLEncoder.encode(mDeviceInfo.hddInfo, "Shift_JIS");
            encodedIeVerInfo = URLEncoder.encode(mDeviceInfo.ieVerInfo, "Shift_JIS");
            encodedEsatVerInfo = URLEncoder.encode(mDeviceInfo.esatVerInfo, "Shift_JIS");
            encodedStVerInfo = URLEncoder.encode(mDeviceInfo.stVerInfo, "Shift_JIS");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "genRequestString() - Unsupported character encoding, use default encoding instead. [Shift_JIS]");
            encodedOsVerInfo = URLEncoder.encode(mDeviceInfo.osVerInfo);
            encodedCpuInfo = URLEncoder.encode(mDeviceInfo.cpuInfo);
            encodedMemInfo = URLEncoder.encode(mDeviceInfo.memInfo);
            encodedHddInfo = URLEncoder.encode(mDeviceInfo.hddInfo);
            encodedIeVerInfo = URLEncoder.encode(mDeviceInfo.ieVerInfo);
            encodedEsatVerInfo = URLEncoder.encode(mDeviceInfo.esatVerInfo);
            encodedStVerInfo = URLEncoder.encode(mDeviceInfo.stVerInfo);
        }

        // Fields go out in a fixed order; e.g. serial S with grants true, false, true and an OS
        // string "OS 1" give
        // ...&SerialID=S&GrantGetMailAddress=1&GrantGetPCInfo=0&GrantExtraFunction=1&OsVerInfo=OS+1&...
        // followed by the other device fields.
        RequestBody requestBody = RequestBody.Companion.create(MediaType.parse(MEDIA_TYPE), new StringBuilder()
                .append("ID=1011")
                .append("&NgnCommonID=").append(mCafNumber)
                .append("&AccessKey=").append(mAccessKey)
                .append("&CompanyID=E")
                .append("&SerialID=").append(mSerialID)
                .append("&GrantGetMailAddress=").append(mGrantGetMailAddress ? "1" : "0")
                .append("&GrantGetPCInfo=").append(mGrantGetPcInfo ? "1" : "0")
                .append("&GrantExtraFunction=").append(mGrantExtraFunction ? "1" : "0")
                .append("&OsVerInfo=").append(encodedOsVerInfo)
                .append("&CpuInfo=").append(encodedCpuInfo)
                .append("&MemInfo=").append(encodedMemInfo)
                .append("&HddInfo=").append(encodedHddInfo)
                .append("&IeVerInfo=").append(encodedIeVerInfo)
                .append("&EsatVerInfo=").append(encodedEsatVerInfo)
                .append("&StVerInfo=").append(encodedStVerInfo)
                .toString()
        );
        Request.Builder httpRequestBuilder = new Request.Builder();
        httpRequestBuilder.url(NetworkPreferenceHelper.getInstance(serviceDelegate).getUrlNttFuture());
        httpRequestBuilder.post(requestBody);
        // Asks the server to close the connection after the reply, as the other form POST jobs do.
        httpRequestBuilder.addHeader("Connection", "close");
        return httpRequestBuilder.build();
    }

    public SendDeviceInfoRequest(EsatNetworkCommService serviceDelegate,
                              boolean emergency,
                              String cafNumber,
                              String accessKey,
                              String serialID,
                              boolean grantGetMailAddress,
                              boolean grantGetPcInfo,
                              boolean grantExtraFunction,
                              DeviceInformation deviceInfo,
                              String jobID
    ) {
        // The emergency argument becomes the base class's retry permission; with false, a network
        // or HTTP failure ends the job at once instead of setting a retry alarm.
        super(serviceDelegate,
                jobID,
                emergency,
                "com.pelsavio.tmmssuite.start.SendDeviceInfoRequest",
                "com.pelsavio.tmmssuite.SendDeviceInfoRequest.succ",
                "com.pelsavio.tmmssuite.SendDeviceInfoRequest.erro");

        this.mCafNumber = cafNumber;
        this.mAccessKey = accessKey;
        this.mSerialID = serialID;
        this.mGrantGetMailAddress = grantGetMailAddress;
        this.mGrantGetPcInfo = grantGetPcInfo;
        this.mGrantExtraFunction = grantExtraFunction;

        // Stored by reference, so changes made to this object before createRequest runs appear in
        // the upload.
        this.mDeviceInfo = deviceInfo;
    }

    @Override
    public void processResponseBody(String resultString) throws ServiceErrorException {
        EsatResponseParser responseParser = new EsatResponseParser(resultString);
        // A false parse result throws code 1011; onResponse catches it and reports it as
        // unrecoverable, so the body is not retried.
        if (responseParser.parse() == false) {
            Log.e(LOG_TAG, "processResponseBody() - Failed to parse response.");
            throw new ServiceErrorException(1011);
        }

        SendDeviceInfoResponse response = new SendDeviceInfoResponse();
        // The reply model gets base and customer info only, the same pair as the change-email job.
        response.baseResponseInfo = responseParser.getBaseResponseInfo();
        response.customerInfo = responseParser.getCustomerInfo();

        EsatJobResult<SendDeviceInfoResponse> esatJobResult = new EsatJobResult();
        esatJobResult.result = response;
        super.onSuccess(esatJobResult);
    }
}
