package com.pelsavio.tmmssuite.core.app;

import android.app.Application;

import com.pelsavio.android.base.log.Logger;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.SysContextProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The base Application implementation for all applications of TMMS.
 * <ol>
 * <li>initialize runtime resources in onCreate()</li>
 * <li>execute ACTION_APP_INIT action sequences in onCreate()</li>
 * <li>provide default extension interfaces</li>
 * </ol>
 */
public abstract class BaseApplication extends Application {

	// The extension entry for creating data store instance
	protected Map<String, Object> createDataStore() {
		return new HashMap<String, Object>();
	}

	// The extension entry for getting the accurate ActionRegistry instance
	protected abstract ActionRegistry getActionRegistry();

	// The extension entry for initializing extra data
	protected void initDataMap(DataMap dataMap) {
		SysContextProvider.init(dataMap);
		dataMap.set(AppKeys.CONTEXT, getApplicationContext());
		dataMap.set(AppKeys.ACTION_REGISTRY, getActionRegistry());
		dataMap.set(AppKeys.RESOURCES, getApplicationContext().getResources());
	}

	@Override
	public void onCreate() {
		// Logged before super.onCreate() so the marker comes first even if base setup logs.
		Logger.log("====== Begin with TmmsSuiteApplication ======");
		super.onCreate();

		// The data map must be filled before the init actions run, since they read context,
		// registry and resources from it.
		Map<String, Object> dataStore = createDataStore();
		// The map wraps the store returned by createDataStore(); later writes through DataMap land
		// in that same store.
		initDataMap(new DataMap(dataStore));

		// execute ACTION_APP_INIT
		ActionRegistry registry = getActionRegistry();
		// getActionRegistry() is called again here, so it should return the same registry stored
		// in initDataMap().
		String[] actions = registry
				.getActions("ACTION_APP_INIT");

		// An exception from an init action is printed and swallowed; the application still
		// finishes onCreate().
		try {
			SysContextProvider.runActions(actions);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		Logger.log("onCreated done");
	}
}
