package enums;

/**
 * The units of a relative time, from the smallest: the raw unit numbers 1 to 4 that
 * RelativeTimeInfo stores are minute, hour, day and month.
 */
public enum UnitTypes {
	MINUTE(1),
	HOUR(2),
	DAY(3),
	MONTH(4);

	public final int raw;

	UnitTypes(int raw) {
		this.raw = raw;
	}

	/** The ordinal of the unit with this raw number, or -1 for a number that is no unit. */
	public static int ordinalOf(int raw) {
		for (UnitTypes unit : values()) {
			if (unit.raw == raw) {
				return unit.ordinal();
			}
		}
		return -1;
	}
}
