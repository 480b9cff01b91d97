package com.airbnb.epoxy;

import java.util.ArrayList;

/**
 * The models of one of the program's Epoxy adapters, in display order.
 */
public class AppModelList extends ArrayList<EpoxyModel<?>>
{
	public AppModelList() {
	}

	public AppModelList(int initialCapacity) {
		super(initialCapacity);
	}
}
