package com.pelsavio.tmmssuite.core.sys;

import com.pelsavio.android.base.log.Logger;
import com.pelsavio.tmmssuite.core.base.DataAction;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.base.DataMap;

/**
 * The process-wide data map of the application (filled by BaseApplication.initDataMap: context,
 * action registry, resources, version info) and the runner of registered actions on it.
 */
public final class SysContextProvider {

	private static volatile DataMap sDataMap = new DataMap();

	private SysContextProvider() {
	}

	/** Makes dataMap the shared map; values set before init move into it. */
	public static synchronized void init(DataMap dataMap) {
		if (dataMap == null) {
			return;
		}
		DataMap previous = sDataMap;
		sDataMap = dataMap;
		previous.own(dataMap);
	}

	public static DataMap getDataMap() {
		return sDataMap;
	}

	public static <T> T get(DataKey<T> key) {
		return sDataMap.get(key);
	}

	public static <T> void set(DataKey<T> key, T value) {
		sDataMap.set(key, value);
	}

	/**
	 * Runs the actions named by their class names, in order, on the shared map: each is created
	 * with its no-argument constructor, then executed, checked and committed. A name that can't be
	 * made into a DataAction is logged and skipped; an exception from an action goes to the caller.
	 */
	public static void runActions(String[] actions) {
		if (actions == null) {
			return;
		}
		for (String name : actions) {
			DataAction action = createAction(name);
			if (action == null) {
				continue;
			}
			action.execute(sDataMap);
			action.check();
			action.commit();
		}
	}

	private static DataAction createAction(String name) {
		if (name == null || name.length() == 0) {
			return null;
		}
		try {
			Object o = Class.forName(name).getDeclaredConstructor().newInstance();
			if (o instanceof DataAction) {
				return (DataAction) o;
			}
			Logger.log("SysContextProvider: not an action: " + name);
		} catch (ReflectiveOperationException e) {
			Logger.log("SysContextProvider: can't create action " + name + ": " + e);
		}
		return null;
	}
}
