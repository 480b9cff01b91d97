package com.pelsavio.tmmssuite.consumer.main.ui;

/**
 * The screen a PurchasePresenter drives (PurchaseActivity); the presenter reaches the screen's
 * steps through it.
 */
public interface PurchaseView {
}
