/*
 * On each boot-completed broadcast, fetches the action registry stored in SysContextProvider and
 * runs the actions it lists under ACTION_BOOT_COMPLETED. The registry must already be stored
 * there. A null action list skips the run.
 */
package com.pelsavio.tmmssuite.core.app.feature;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.android.base.log.Logger;
import com.pelsavio.tmmssuite.core.app.ActionRegistry;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.SysContextProvider;

public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Logger.log("====== Handle Boot Completed Event Begin ======");

		ActionRegistry registry = SysContextProvider
				.get(AppKeys.ACTION_REGISTRY);
		String[] actions = registry
				.getActions("ACTION_BOOT_COMPLETED");
		if (actions != null) {
			SysContextProvider.runActions(actions);
		}

		Logger.log("======= Handle Boot Completed Event End =======");
	}

}
