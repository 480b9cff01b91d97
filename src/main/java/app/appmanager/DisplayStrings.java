/*
 * Turns the numeric codes kept on app entries into display words.
 */
package app.appmanager;

public abstract class DisplayStrings {
	/**
	 * Maps the four AppItem frequency constants (1 to 4) to labels; any other value throws
	 * NullPointerException, so callers must pass a value from computeFrequency.
	 */
	public static final String frequencyLabel(int freq) {
		if (freq == AppItem.NEVER_USED) {
			return "Never";
		} else if (freq == AppItem.LESS_THAN_A_MONTH) {
			return "Rarely";
		} else if (freq == AppItem.BETWEEN_A_MONTH_AND_ONE_WEEK) {
			return "Sometimes";
        } else if (freq == AppItem.LESS_THAN_A_FEW_DAYS) {
			return "Often";
		} else {
			throw new NullPointerException();
		}
	}

	/**
	 * Accepts only status codes 1 to 6; anything else throws NullPointerException.
	 */
	public static final String statusLabel(int status) {
		if(status == 1){
			return "WAITING";
		}else if(status == 2){
			return "SCANNING";
		}else if(status == 3){
			return "FINISHED_SCAN";
		}else if(status == 4){
			return "CLEANNING";
		}else if(status == 5){
			return "FINISHED_CLEAN";
		}else if(status == 6){
			return "UN_OPTIMIZEABLE";
		}else{
			throw new NullPointerException();
		}
	}
}
