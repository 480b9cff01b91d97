package com.google.firebase.messaging;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A small holder of four values. As the views of the fingerprint unlock panel: {@link #a} the root,
 * {@link #b} the cancel button, {@link #c} the hint text, {@link #d} the title. As the wait state
 * of a custom tabs service connection: {@link #b} the service (an AtomicReference, null once
 * disconnected) and {@link #c} the latch that a waiting caller is released by.
 */
public final class FourValueHolder
{
	public final Object a;
	public final Object b;
	public final Object c;
	public final Object d;

	public FourValueHolder(Object a, Object b, Object c, Object d) {
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
	}

	/** A wait state for a service connection: an empty reference and a latch of one. */
	public FourValueHolder() {
		this(null, new AtomicReference<Object>(), new CountDownLatch(1), null);
	}
}
