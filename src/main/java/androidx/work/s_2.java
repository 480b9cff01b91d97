package androidx.work;

/**
 * The concrete result of the program's background workers (merged by the compiler under a
 * library package name).
 */
public final class s_2 extends r_2
{
	private s_2(int kind) {
		super(kind);
	}

	/** The work succeeded. */
	public static r_2 a() {
		return new s_2(SUCCESS);
	}

	/** The work failed. */
	public static r_2 failure() {
		return new s_2(FAILURE);
	}

	/** The work should run again later. */
	public static r_2 retry() {
		return new s_2(RETRY);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof s_2 && ((s_2) o).kind == kind;
	}

	@Override
	public int hashCode() {
		return kind;
	}

	@Override
	public String toString() {
		switch (kind) {
			case SUCCESS: return "Success {}";
			case FAILURE: return "Failure {}";
			default: return "Retry";
		}
	}
}
