package states;

/**
 * Names of the running-apps screen's memory states (RunningAppsActivity.state), for its log.
 */
public final class MemoryStateNames {
	public static final int IDLE = 1;
	public static final int SCANNING = 2;
	public static final int SCAN_FINISHED = 3;
	public static final int OPTIMIZING = 4;
	public static final int OPTIMIZED = 5;
	public static final int OPTIMIZE_FINISHED = 6;

	private MemoryStateNames() {
	}

	public static String nameOf(int state) {
		switch (state) {
			case IDLE:
				return "IDLE";
			case SCANNING:
				return "SCANNING";
			case SCAN_FINISHED:
				return "SCAN_FINISHED";
			case OPTIMIZING:
				return "OPTIMIZING";
			case OPTIMIZED:
				return "OPTIMIZED";
			case OPTIMIZE_FINISHED:
				return "OPTIMIZE_FINISHED";
			default:
				return "UNKNOWN(" + state + ")";
		}
	}
}
