package jalnobex;

import java.util.HashMap;

/**
 * Settings of the Mars scan engine and its pattern and scan servers. The application fills the
 * server addresses, accounts and product ids at start (TmmsBaseApplication); the scan, pattern
 * update and VPN code read them here. sdkProperties and configMap are the one map of SDK
 * properties (mars_sdk_pattern_path, mars_sdk_pattern_id, ...).
 */
public final class MarsConfig {
	/** The properties handed to the scan SDK. */
	public static final HashMap<String, String> configMap = new HashMap<>();
	public static final HashMap<String, String> sdkProperties = configMap;

	/** Region of the edition, e.g. "JP". */
	public static String region = "JP";
	/** Which languages' scam patterns are used: ALL, JP, NABU, EMEA, CESSP, ... */
	public static String languageSet = "JP";
	/** The Japanese edition. */
	public static boolean japanMode = true;
	/** This app ships the Mars engine itself. */
	public static boolean isMarsApp = true;

	/** Scan (rating) server and its account. */
	public static String marsServerUrl = "";
	public static String marsServerUser = "";
	public static String marsServerPwd = "";
	public static String marsGlobalServerUrl = "";

	/** Pattern server and its account. */
	public static String marsPatternUrl = "";
	public static String marsPatternUser = "";
	public static String marsPatternPwd = "";
	public static String patternUpdatePath = "";

	/** Server and path of the special (social and bitmap) patterns, and their ids. */
	public static String marsPatternSpecialServer = "";
	public static String marsPatternSpecialPath = "";
	public static String marsSocialPatternId = "";
	public static String marsBitmapPatternId = "";

	public static String productId = "";
	public static String productCode = "";

	/** The engine may be used. */
	public static boolean enabled = false;
	/** Patterns are updated on their own schedule. */
	public static boolean autoUpdate = false;
	/** A failed scheduled pattern update is tried again. */
	public static boolean retryEnabled = true;
	/** The fields above have been filled. */
	public static boolean initialized = false;
	/** A manual pattern update that finds nothing new (result 9) is not reported. */
	public static boolean flag = false;
	/** The web guard VPN is on. */
	public static boolean vpnActive = false;
	/** Engine features are restricted for this licence. */
	public static boolean restricted = false;

	public static boolean debug = false;
	public static boolean testing = false;
	/** Test-only buttons are active. */
	public static boolean testMode = false;

	private MarsConfig() {
	}
}
