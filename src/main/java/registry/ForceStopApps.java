package registry;

import java.util.ArrayList;

/**
 * The apps (AppInfoItem) that the force-stop optimizer (app freeze) stops: the checked apps of the
 * last run, or, when app-freeze data is in use, the stored list that replaces the selection.
 */
public final class ForceStopApps {
	public static final ArrayList items = new ArrayList();

	private ForceStopApps() {
	}
}
