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
		return String.format("{\"name\" : \"%s\", \"type\" : \"%s\", \"path\" : \"%s\"}", escape(virusName), escape(majorType), escape(path));
	}

	private static String escape(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return virusName + ":" + majorType + "@" + path;
	}
}
