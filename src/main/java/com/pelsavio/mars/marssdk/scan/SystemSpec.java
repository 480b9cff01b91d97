package com.pelsavio.mars.marssdk.scan;

import java.util.ArrayList;
import java.util.List;

/**
 * What the engine tells its servers about the device: language, OS version, model, this
 * product's package and version code, the device's addresses and the external storage path.
 */
public class SystemSpec {
	private String language;
	private String osVersion;
	private String phoneModel;
	private String productPackageName;
	private int productVersionCode;
	private List<String> ipv4List = new ArrayList<>();
	private List<String> ipv6List = new ArrayList<>();
	private String externalStoragePath;

	public void setLanguage(String language) { this.language = language; }
	public void setOSVersion(String osVersion) { this.osVersion = osVersion; }
	public void setPhoneModel(String phoneModel) { this.phoneModel = phoneModel; }
	public void setProductPackageName(String productPackageName) { this.productPackageName = productPackageName; }
	public void setProductVersionCode(int productVersionCode) { this.productVersionCode = productVersionCode; }
	public void setIPv4List(List<String> list) { this.ipv4List = list; }
	public void setIPv6List(List<String> list) { this.ipv6List = list; }
	public void setExternalStoragePath(String path) { this.externalStoragePath = path; }

	public String getLanguage() { return language; }
	public String getOSVersion() { return osVersion; }
	public String getPhoneModel() { return phoneModel; }
	public String getProductPackageName() { return productPackageName; }
	public int getProductVersionCode() { return productVersionCode; }
	public List<String> getIPv4List() { return ipv4List; }
	public List<String> getIPv6List() { return ipv6List; }
	public String getExternalStoragePath() { return externalStoragePath; }
}
