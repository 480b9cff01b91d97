/*
 * An EditText that draws four PIN dots in place of its text, filling as many dots, from the left,
 * as characters have been entered.
 */
package com.pelsavio.tmmssuite.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import app.icon.AppUtils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class PINView extends EditText {
	public int dotRadius = 0;
	public final Paint emptyDotPaint;
	public final Paint filledDotPaint;
	public int enteredLength;
	
	public PINView(Context context, AttributeSet attrs) 
	{
		super(context,attrs);
		emptyDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		filledDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		dotRadius = AppUtils.dpToPx(getContext(), 7);
		
		emptyDotPaint.setColor(getResources().getColor(R.color.dashboard_bg_grey));
		emptyDotPaint.setStrokeWidth(dotRadius);
		emptyDotPaint.setStyle(Paint.Style.FILL);
		
		filledDotPaint.setStrokeWidth(dotRadius);
		filledDotPaint.setStyle(Paint.Style.FILL);
		filledDotPaint.setColor(getResources().getColor(R.color.status_red_indicator));
	}

	@Override
	public final void onDraw(Canvas canvas) 
	{
		// super.onDraw is not called, so only the dots appear, centred vertically.
		int w = getWidth();
		int h = getHeight();
		// 116dp is the span from the first dot's left edge to the last dot's right edge: centres
		// sit 34dp apart, starting one 7dp radius in, so 7 + 3*34 + 7 = 116.
		int length = AppUtils.dpToPx(getContext(), 116);
		int left = (w-length)/2 + AppUtils.dpToPx(getContext(), 7);
		int top = h/2;
		
		for(int i = 0; 4 > i; i++)
		{
			float x = left + i*AppUtils.dpToPx(getContext(), 34);
			float y = top;
			
			// Text longer than four characters still fills just the four dots.
			if(i < enteredLength)
			{
				canvas.drawCircle(x, y, dotRadius, filledDotPaint);
			}
			else
			{
				canvas.drawCircle(x, y, dotRadius, emptyDotPaint);
			}
		}
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) 
	{
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		enteredLength = text.toString().length();
		// Forces onDraw to run again with the new count.
		invalidate();
	}
}
