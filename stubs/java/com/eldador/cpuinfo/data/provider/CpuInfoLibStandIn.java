package com.eldador.cpuinfo.data.provider;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Stand-in for the native library "cpuinfo-libs" (libcpuinfo-libs.so, built for Android only), which
 * CpuDataNativeProvider loads for getCpuName(). Where that library cannot load (the JVM under
 * Robolectric), the CPU name is read from /proc/cpuinfo as the library does: the "Hardware" line
 * (ARM), else "model name" (x86), else "Processor"; null when /proc/cpuinfo can't be read or has none.
 */
public final class CpuInfoLibStandIn {
	private static final String[] KEYS = {"Hardware", "model name", "Processor"};

	private CpuInfoLibStandIn() {
	}

	public static String getCpuName() {
		return readCpuName("/proc/cpuinfo");
	}

	static String readCpuName(String path) {
		String[] found = new String[KEYS.length];
		try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String key = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				for (int i = 0; i < KEYS.length; i++) {
					if (found[i] == null && KEYS[i].equalsIgnoreCase(key) && !value.isEmpty()) {
						found[i] = value;
					}
				}
			}
		} catch (IOException e) {
			return null;
		}
		for (String name : found) {
			if (name != null) {
				return name;
			}
		}
		return null;
	}
}
