package androidx.work;

/**
 * Result of one of the program's background workers (merged by the compiler under a library
 * package name): success, failure or retry.
 */
public abstract class r_2
{
	public static final int SUCCESS = 1;
	public static final int FAILURE = 2;
	public static final int RETRY = 3;

	/** SUCCESS, FAILURE or RETRY. */
	public final int kind;

	protected r_2(int kind) {
		this.kind = kind;
	}

	public boolean isSuccess() {
		return kind == SUCCESS;
	}
}
