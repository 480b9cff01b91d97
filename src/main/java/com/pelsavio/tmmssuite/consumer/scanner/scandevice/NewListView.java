package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NewListView extends ListView {

	public NewListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure with a very large height so that all rows are laid out
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				536870911, MeasureSpec.AT_MOST));
	}
}
