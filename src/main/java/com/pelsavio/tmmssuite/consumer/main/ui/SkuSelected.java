package com.pelsavio.tmmssuite.consumer.main.ui;

/**
 * Posted on the purchase screen's own bus when the user picks a product card; position is the
 * card's place in the list.
 */
public final class SkuSelected {
	public final int position;

	public SkuSelected(int position) {
		this.position = position;
	}
}
