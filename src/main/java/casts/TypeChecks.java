package casts;

/**
 * Checks on values that come back from suspended work.
 */
public final class TypeChecks {
	private TypeChecks() {
	}

	/**
	 * Throws the failure that a coroutine's result holds; any other value passes. It is the
	 * check that resumed coroutine code runs on the value it was resumed with.
	 */
	public static void verify(Object result) {
		kotlin.ResultKt.throwOnFailure(result);
	}
}
