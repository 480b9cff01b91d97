package enumutil;

/**
 * Maps an enum value kept as ordinal + 1 (0 for null, as androidx.work.SharedHelpers keeps them) to the
 * ordinal that the switch over it uses: NONE is 0, REPORT 1, CONTENT_SHIELD 2 and so on; null
 * gives -1.
 */
public final class EnumOrdinals {

	private EnumOrdinals() {
	}

	public static int ordinalOf(int value) {
		return value <= 0 ? -1 : value - 1;
	}
}
