package com.pelsavio.mars.marssdk.update;

/**
 * Outcome of a pattern update run by ScanEngine.updatePattern. Result codes seen by the callers:
 * 1 a new pattern was installed, 4 the pattern is already the latest, 100 the update was
 * cancelled, 10 the engine is not running, 3 the update server could not be reached, 5 the
 * downloaded pattern could not be read or stored.
 */
public class UpdateResult {
	public static final int RESULT_UPDATED = 1;
	public static final int RESULT_NETWORK_ERROR = 3;
	public static final int RESULT_ALREADY_LATEST = 4;
	public static final int RESULT_PATTERN_ERROR = 5;
	public static final int RESULT_ENGINE_STOPPED = 10;
	public static final int RESULT_CANCELLED = 100;

	public int resultCode;
	public String networkErrorMsg;
	public String patternInfo;

	public UpdateResult() {
	}

	public UpdateResult(int resultCode, String networkErrorMsg, String patternInfo) {
		this.resultCode = resultCode;
		this.networkErrorMsg = networkErrorMsg;
		this.patternInfo = patternInfo;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getNetworkErrorMsg() {
		return networkErrorMsg;
	}

	public String getPatternInfo() {
		return patternInfo;
	}

	@Override
	public String toString() {
		return "UpdateResult{resultCode=" + resultCode + ", networkErrorMsg=" + networkErrorMsg + ", patternInfo=" + patternInfo + "}";
	}
}
