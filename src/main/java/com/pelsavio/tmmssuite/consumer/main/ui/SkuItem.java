package com.pelsavio.tmmssuite.consumer.main.ui;

/**
 * One product card of the purchase screen: the store's product id, its title and its price as
 * the store gives it.
 */
public final class SkuItem {
	public final String sku;
	public final String title;
	public final String price;

	public SkuItem(String sku, String title, String price) {
		this.sku = sku;
		this.title = title;
		this.price = price;
	}
}
