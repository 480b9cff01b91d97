package androidx.appcompat.app;

import android.util.LongSparseArray;

/**
 * The program's resource cache flusher: empties the themed resource cache that ViewFinder reads.
 */
public final class ThemedCacheFlusher
{
	private ThemedCacheFlusher() {
	}

	/** Empties a cache of themed resources. */
	public static void flush(LongSparseArray<?> cache) {
		cache.clear();
	}
}
