package registry;

import java.util.ArrayList;

/**
 * The apps (AppInfoItem) chosen in the last memory boost that closes apps in the background, kept
 * for the boost screen (OptimizerMainEntry) that runs and reports it. RunningAppsOptimizeListener
 * fills it with the checked apps before the boost starts.
 */
public final class BoostApps {
	public static final ArrayList items = new ArrayList();

	private BoostApps() {
	}
}
