/*
 * Builds and handles the job that reports the installing status. createRequest turns the five
 * strings kept by the constructor into a Shift_JIS form-encoded POST to the URL from
 * NetworkPreferenceHelper. processResponseBody parses the reply and hands it to onSuccess. The
 * start action name ends in this class's name, which lets EsatJobFactory find the class by
 * reflection.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.networkjobs;

import android.util.Log;

import com.pelsavio.tmmssuite.oem.nttw.esat.models.SetStatusInstallingResponse;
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


public class SetStatusInstallingRequest extends EsatHttpJob {
    private static final String LOG_TAG = LogTag
            .of(SetStatusInstallingRequest.class);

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
            // Only the nickname and mail address go through URL encoding, as Shift_JIS bytes to
            // match the charset declared in the media type below.
            nickNameEnc = URLEncoder.encode(mNickName, "Shift_JIS");
            mailAddressSnEnc = URLEncoder.encode(mMailAddressSn, "Shift_JIS");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e(LOG_TAG,
                    "genRequestString() - Unsupported character encoding, use default encoding instead. [Shift_JIS]");

            // The single-argument encode uses the platform default charset instead of Shift_JIS.
            nickNameEnc = URLEncoder.encode(mNickName);
            mailAddressSnEnc = URLEncoder.encode(mMailAddressSn);
		}

		MediaType entity = MediaType.parse(
				"application/x-www-form-urlencoded; charset=Shift_JIS");
		StringBuilder contentBuilder = new StringBuilder();
		// Fields are joined in a fixed order. ID 1005 marks this body apart from the reinstalling
		// request, which sends 1006 with the same fields.
		contentBuilder.append("ID=").append("1005").append("&NgnCommonID=")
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
		// Asks the server to close the connection after this response instead of keeping it open
		// for reuse.
		reqBuilder.header("Connection", "close");
		return reqBuilder.build();
	}

	/**
	 * EsatJobFactory picks a constructor only by its parameter count. EsatJobManager sends seven
	 * values: a boolean, five strings and the job ID. With the service put first, that gives the
	 * eight parameters here, so changing this list also means changing the manager's argument
	 * array.
	 */
	public SetStatusInstallingRequest(EsatNetworkCommService service,
			boolean needResponseReceived, String cafNumber, String accessKey,
			String serialId, String nickName, String mailAddressSn,
			String jobID) {
		super(service, jobID, needResponseReceived,
				"com.pelsavio.tmmssuite.start.SetStatusInstallingRequest",
				"com.pelsavio.tmmssuite.SetStatusInstallingRequest.succ",
				"com.pelsavio.tmmssuite.SetStatusInstallingRequest.erro");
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
            // Code 1011 marks a body that could not be parsed; no result is built and onSuccess is
            // not called.
            throw new ServiceErrorException(1011);
        }

        SetStatusInstallingResponse result = new SetStatusInstallingResponse();
        result.baseResponseInfo = parser.getBaseResponseInfo();
        result.customerInfo = parser.getCustomerInfo();

        EsatJobResult<SetStatusInstallingResponse> jobResult = new EsatJobResult<SetStatusInstallingResponse>();
        jobResult.result = result;
        this.onSuccess(jobResult);
    }

}
