package intrinsics;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** The marker a suspending call returns when it suspended instead of completing. */
public final class SuspendMarker {
	public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();

	private SuspendMarker() {
	}
}
