/*
 * Declares an AppCompatTextView subclass that adds no behaviour of its own.
 */
package com.pelsavio.tmmssuite.util;

import androidx.appcompat.widget.AppCompatTextView;

public final class OrderedListTextView extends AppCompatTextView {

	protected OrderedListTextView() {
		super(null, null);
	}
}
