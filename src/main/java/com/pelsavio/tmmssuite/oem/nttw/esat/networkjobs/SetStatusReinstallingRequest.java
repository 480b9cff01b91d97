/*
 * Reports the reinstalling status in the same way as the installing job: a Shift_JIS form POST
 * built from five strings kept by the constructor, and a parsed reply passed to onSuccess. The
 * start action name ends in this class's name, which lets EsatJobFactory find it by reflection.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.networkjobs;

import android.util.Log;

import com.pelsavio.tmmssuite.oem.nttw.esat.models.SetStatusReInstallingResponse;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobResult;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatNetworkCommService;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.EsatResponseParser;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.LogTag;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.NetworkPreferenceHelper;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;


public class SetStatusReinstallingRequest extends EsatHttpJob {
    private static final String LOG_TAG = LogTag
            .of(SetStatusReinstallingRequest.class);

	private String mCafNumber;

	private String mAccessKey;

	private String mSerialID;

	private String mNickName;

	private String mMailAddressSn;

    @Override
	public Request createRequest() {
		String nickNameEnc = "";
		String mailAddressSnEnc = "";

        try {
            // Only the nickname and mail address are URL-encoded, as Shift_JIS to agree with the
            // declared charset. If Shift_JIS is missing, the catch falls back to the platform
            // default charset.
            nickNameEnc = URLEncoder.encode(mNickName, "Shift_JIS");
            mailAddressSnEnc = URLEncoder.encode(mMailAddressSn, "Shift_JIS");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e(LOG_TAG,
                    "genRequestString() - Unsupported character encoding, use default encoding instead. [Shift_JIS]");

            nickNameEnc = URLEncoder.encode(mNickName);
            mailAddressSnEnc = URLEncoder.encode(mMailAddressSn);
		}

		MediaType entity = MediaType.parse(
				"application/x-www-form-urlencoded; charset=Shift_JIS");
		StringBuilder contentBuilder = new StringBuilder();
		// ID 1006 is the only body field that differs from the installing request, which sends
		// 1005.
		contentBuilder.append("ID=").append("1006").append("&NgnCommonID=")
				.append(mCafNumber).append("&AccessKey=").append(mAccessKey)
				.append("&CompanyID=").append("E")
				.append("&SerialID=").append(mSerialID).append("&NickName=")
				.append(nickNameEnc).append("&MailAddressSN=")
				.append(mailAddressSnEnc);

		RequestBody contentRequestBodyFragment = RequestBody
				.create(entity,
						contentBuilder.toString());

		Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(NetworkPreferenceHelper.getInstance(serviceDelegate)
				.getUrlNttFuture());
		reqBuilder.post(contentRequestBodyFragment);
		// Asks the server to close the connection once the response is sent.
		reqBuilder.header("Connection", "close");
		return reqBuilder.build();
	}

	/**
	 * The eight parameters must line up with the service plus the seven values
	 * EsatJobManager.startSetReInstallingFlag packs, because the factory matches constructors by
	 * count alone.
	 */
	public SetStatusReinstallingRequest(EsatNetworkCommService service,
			boolean needResponseReceived, String cafNumber, String accessKey,
			String serialId, String nickName, String mailAddressSn,
			String jobID) {
		// The start name's last segment is spelled "Reinstalling" to match this class name for the
		// factory lookup. The success and error names use "ReInstalling", so receivers must listen
		// for that exact spelling.
		super(service, jobID, needResponseReceived,
				"com.pelsavio.tmmssuite.start.SetStatusReinstallingRequest",
				"com.pelsavio.tmmssuite.SetStatusReInstallingRequest.succ",
				"com.pelsavio.tmmssuite.SetStatusReInstallingRequest.erro");
		mCafNumber = cafNumber;
		mAccessKey = accessKey;
		mSerialID = serialId;
		mNickName = nickName;
		mMailAddressSn = mailAddressSn;
	}

    @Override
    public void processResponseBody(String response)
            throws ServiceErrorException {
        EsatResponseParser parser = new EsatResponseParser(response);
        if (!parser.parse()) {
            Log.e(LOG_TAG, "processResponseBody() - Failed to parse response.");
            // An unparseable body ends the job with code 1011 and no result object.
            throw new ServiceErrorException(1011);
        }

        SetStatusReInstallingResponse result = new SetStatusReInstallingResponse();
        result.baseResponseInfo = parser.getBaseResponseInfo();
        result.customerInfo = parser.getCustomerInfo();

        EsatJobResult<SetStatusReInstallingResponse> jobResult = new EsatJobResult<SetStatusReInstallingResponse>();
        jobResult.result = result;
        this.onSuccess(jobResult);
    }
}
