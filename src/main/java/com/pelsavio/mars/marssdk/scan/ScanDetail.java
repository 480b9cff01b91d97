package com.pelsavio.mars.marssdk.scan;

/**
 * One detection inside a ScanResult: the threat's name and its major type, and the file it was
 * found in.
 */
public class ScanDetail {
	private final String virusName;
	private final String majorType;
	private final String path;

	public ScanDetail(String virusName, String majorType, String path) {
		this.virusName = virusName;
		this.majorType = majorType;
		this.path = path;
	}

	public String getVirusName() {
		return virusName;
	}

	public String getMajorType() {
		return majorType;
	}

	public String getPath() {
		return path;
	}

	/** {"name" : ..., "type" : ..., "path" : ...}, the form ScanResult.toJson embeds. */
	public String toJson() {
		return String.format("{\"name\" : \"%s\", \"type\" : \"%s\", \"path\" : \"%s\"}", virusName, majorType, path);
	}

	@Override
	public String toString() {
		return virusName + ":" + majorType + "@" + path;
	}
}
