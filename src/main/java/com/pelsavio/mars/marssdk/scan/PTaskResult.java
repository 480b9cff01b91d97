package com.pelsavio.mars.marssdk.scan;

import java.util.HashMap;

/**
 * Outcome of ScanEngine.triggerPTaskBlocked: errno 0 on success, otherwise an error number with
 * its message. The result map carries the task's named outputs (for a pattern download,
 * "ptn_info" holds the downloaded pattern's JSON description).
 */
public class PTaskResult {
	private int errno;
	private String errmsg;
	private HashMap<String, String> result = new HashMap<>();

	public PTaskResult() {
	}

	public PTaskResult(int errno, String errmsg) {
		this.errno = errno;
		this.errmsg = errmsg;
	}

	public int getErrno() {
		return errno;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public HashMap<String, String> getResult() {
		return result;
	}

	public void setErrno(int errno) {
		this.errno = errno;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void putResult(String key, String value) {
		result.put(key, value);
	}
}
