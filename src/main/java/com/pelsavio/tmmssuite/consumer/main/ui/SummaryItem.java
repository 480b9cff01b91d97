/*
 * Mutable holder for a summary row: a count plus summary and title text.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

public final class SummaryItem {
    public int count;
    public String summary;
    public String title;
}
