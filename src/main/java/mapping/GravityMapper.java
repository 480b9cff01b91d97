package mapping;

/**
 * Values of the program's enums kept as ints (an enum constant is stored as its ordinal + 1,
 * and 0 stands for null): ordinal and the other index forms give value - 1, and reading the
 * ordinal of null (0) throws, as reading it from a null enum would.
 */
public final class GravityMapper {

	private GravityMapper() {
	}

	public static int ordinal(int value) {
		if (value == 0) {
			throw new NullPointerException("enum value is null");
		}
		return value - 1;
	}

	public static int ordinalOf(int value) {
		return ordinal(value);
	}

	public static int toIndex(int value) {
		return ordinal(value);
	}

	public static int toCode(int value) {
		return ordinal(value);
	}

	public static int toGravity(int value) {
		return ordinal(value);
	}

	public static int mapUpdateCode(int value) {
		return ordinal(value);
	}

	public static int mapMode(int value) {
		return ordinal(value);
	}

	public static int mapLevel(int value) {
		return ordinal(value);
	}

	/** The hash code of the constant: its ordinal. */
	public static int hashInt(int value) {
		return ordinal(value);
	}

	/** The stored values of an enum of count constants: 1 .. count, in declaration order. */
	public static int[] values(int count) {
		int[] values = new int[count];
		for (int i = 0; i < count; i++) {
			values[i] = i + 1;
		}
		return values;
	}

	/** Whether two stored constants are the same. */
	public static boolean isSame(int a, int b) {
		return a == b;
	}
}
