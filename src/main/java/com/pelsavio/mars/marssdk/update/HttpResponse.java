package com.pelsavio.mars.marssdk.update;

/**
 * What HttpGet.httpGet / httpPost bring back: the error code (NO_ERROR, ERROR_TIMEOUT or
 * ERROT_OTHERS) with its message, the HTTP response code, the body (or the file it was saved
 * to), how many retries were made and the total time in milliseconds.
 */
public class HttpResponse {
	public static final int NO_ERROR = 0;
	public static final int ERROR_TIMEOUT = 1;
	public static final int ERROT_OTHERS = 2;

	public int errorCode = ERROT_OTHERS;
	public String errorMsg;
	public int responseCode;
	public byte[] content;
	public String contentFile;
	public int retryCode;
	public long time;

	@Override
	public String toString() {
		return "HttpResponse{errorCode=" + errorCode + ", errorMsg=" + errorMsg + ", responseCode=" + responseCode
				+ ", contentFile=" + contentFile + ", retryCode=" + retryCode + ", time=" + time + "}";
	}
}
