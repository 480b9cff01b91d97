package com.airbnb.epoxy;

import java.util.ArrayList;

/**
 * The models of one of the program's Epoxy adapters, in display order.
 */
public class t0_2 extends ArrayList<EpoxyModel<?>>
{
	public t0_2() {
	}

	public t0_2(int initialCapacity) {
		super(initialCapacity);
	}
}
