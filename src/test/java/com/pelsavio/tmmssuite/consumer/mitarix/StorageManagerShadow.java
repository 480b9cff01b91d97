package com.pelsavio.tmmssuite.consumer.mitarix;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A device's answer to Environment.isExternalStorageManager for an app that has not been given "all files access"
 * (the framework code throws under Robolectric: its user environment has no external storage directory).
 */
@Implements(Environment.class)
public class StorageManagerShadow extends ShadowEnvironment {
	@Implementation
	protected static boolean isExternalStorageManager() {
		return false;
	}
}
