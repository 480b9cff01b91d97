package com.pelsavio.optimizer.ui;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/** The device's answer to getProcessMemoryInfo (one, empty, entry a pid), which Robolectric leaves null. */
@Implements(ActivityManager.class)
public class ProcessMemoryShadow extends ShadowActivityManager {
	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < infos.length; i++) {
			infos[i] = new Debug.MemoryInfo();
		}
		return infos;
	}
}
