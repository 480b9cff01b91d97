/*
 * Serializable set of seven free-form strings describing a device: OS, CPU, memory, disk and three
 * version strings. toString renders them all as one labelled, comma-separated line.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.models;

import java.io.Serializable;

public final class DeviceInformation implements Serializable {
	private static final long serialVersionUID = 5888103441950671309L;

	public String osVerInfo;
	public String cpuInfo;
	public String memInfo;
	public String hddInfo;
	public String ieVerInfo;
	public String esatVerInfo;
	public String stVerInfo;
	
	public DeviceInformation() {
		osVerInfo = null;
		cpuInfo = null;
		memInfo = null;
		hddInfo = null;
		ieVerInfo = null;
		esatVerInfo = null;
		stVerInfo = null;
	}
	
	/**
	 * Arguments map to the fields in order, so the sixth, nsat, fills esatVerInfo and the seventh,
	 * sat, fills stVerInfo.
	 */
	public DeviceInformation(String os, String cpu, String memory, String disk, String ie, String nsat, String sat) {
		this.osVerInfo = os;
		this.cpuInfo = cpu;
		this.memInfo = memory;
		this.hddInfo = disk;
		this.ieVerInfo = ie;
		this.esatVerInfo = nsat;
		this.stVerInfo = sat;
	}
	
	@Override
	public String toString() {
		// Null fields print as the text null, so an empty instance gives "osVerInfo: null,
		// cpuInfo: null, ..."; the last entry has no trailing separator.
		StringBuilder builder = new StringBuilder();
		builder.append("osVerInfo: ").append(osVerInfo).append(", ");
		builder.append("cpuInfo: ").append(cpuInfo).append(", ");
		builder.append("memInfo: ").append(memInfo).append(", ");
		builder.append("hddInfo: ").append(hddInfo).append(", ");
		builder.append("ieVerInfo: ").append(ieVerInfo).append(", ");
		builder.append("esatVerInfo: ").append(esatVerInfo).append(", ");
		builder.append("stVerInfo: ").append(stVerInfo);
		return builder.toString();
	}
}
