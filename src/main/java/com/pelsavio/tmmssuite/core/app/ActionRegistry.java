package com.pelsavio.tmmssuite.core.app;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The actions (class names of DataAction implementations) to run for each application event,
 * such as ACTION_APP_INIT at start and ACTION_BOOT_COMPLETED after boot, in registration order.
 */
public class ActionRegistry {

	private final Map<String, List<String>> mActions = new LinkedHashMap<String, List<String>>();

	public synchronized ActionRegistry register(String event, String... actionClassNames) {
		List<String> list = mActions.get(event);
		if (list == null) {
			list = new ArrayList<String>();
			mActions.put(event, list);
		}
		for (String name : actionClassNames) {
			list.add(name);
		}
		return this;
	}

	public synchronized ActionRegistry register(String event, Class<?> actionClass) {
		return register(event, actionClass.getName());
	}

	/** The actions of the event, or null when none is registered. */
	public synchronized String[] getActions(String event) {
		List<String> list = mActions.get(event);
		if (list == null || list.isEmpty()) {
			return null;
		}
		return list.toArray(new String[0]);
	}
}
