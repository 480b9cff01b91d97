/*
 * A TextView that shrinks its own text size until the current text fits inside the view minus its
 * padding. refitText measures on a copy of the paint, stepping down one pixel at a time, and
 * applies the result only if it differs from the current size. onSizeChanged and onTextChanged
 * both trigger it; the other overrides only add logging.
 */
package com.pelsavio.tmmssuite.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.widget.TextView;

import app.core2.TmmsLogger2;

public class AutoAjustSizeTextView extends TextView {
	
	public final void refitText(int width, int height, String text) {
		
	    TmmsLogger2.errorMessage("LOG_TEXT refitText" + " text=" + text + ", length=" + text.length());
	    // Before layout getWidth and getHeight are 0, so calls from onTextChanged at that stage
	    // return here.
	    if (width <= 0 || height <= 0) return;
	    
	    int avatilableWidth = width - getPaddingLeft() - getPaddingRight();
	    int avatialbeHeight = height - getPaddingBottom() - getPaddingTop();
	    
		Rect reusableRect = new Rect();
	    
	    // A copy, so trial sizes never change the view's own paint while measuring.
	    Paint mTextPaint = new Paint(getPaint());
		
	    float size = getTextSize();
	    float spacingMult = getLineSpacingMultiplier();
	    float spacingAdd = getLineSpacingExtra();
	    
	    mTextPaint.setTextSize(size);
	    mTextPaint.getTextBounds(text, 0, text.length(), reusableRect);


	    int textWidth = (int) mTextPaint.measureText(text);
	    // Height is the glyph bounds of this text scaled like a line: bounds of 20px, multiplier
	    // 1.2 and extra 2 count as 26.
	    int textHeight = (int) (reusableRect.height() * spacingMult + spacingAdd);
	    
	    while (textWidth > avatilableWidth  || textHeight > avatialbeHeight ) {
	      // The fitted size is measured on the copied paint and applied to the view after the
	      // loop.
	      size--;

	      // Stops at 1px even if the text still overflows; that last size is applied without being
	      // measured.
	      if (size <= 1) {
	        break;
	      }
	      mTextPaint.setTextSize(size);
	      mTextPaint.getTextBounds(text, 0, text.length(), reusableRect);
	      textWidth = (int) mTextPaint.measureText(text);
	      textHeight = (int) (reusableRect.height() * spacingMult + spacingAdd);
	    }
	    // Example: starting at 20px, too big at 20 and 19, fitting at 18, the loop ends at 18 and
	    // the view is set to 18px.
	    if (size != getTextSize()) {
	      setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	    }
	}
			
	
	@Override
	public final void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
		
		TmmsLogger2.errorMessage("LOG_TEXT onSizeChanged " + "new(" + width +"," + height +") " + "old(" + oldwidth +"" + oldheight +")");
		
	    // If the size has changed, refit the text.
	   if (width != oldwidth || height != oldheight) {
		   String text = getText().toString();
		   refitText(width, height, text);
	    }
	  }
	
	  @Override
	  public final void onAttachedToWindow () {
		  super.onAttachedToWindow();
		  TmmsLogger2.errorMessage("LOG_TEXT onAttachedToWindow");
	  }

      @Override
      public final void onDraw(Canvas canvas) {
    	  super.onDraw(canvas);
		  TmmsLogger2.errorMessage("LOG_TEXT onDraw");
      }
	
	@Override
	public final void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		super.onTextChanged(text, start, before, after);

		// Sizes only shrink: refitText starts from the current size, so a shorter new text keeps
		// the earlier smaller size.
		String str = text.toString();
		int width = getWidth();
		int height = getHeight();

	    refitText(width, height, str);
	  }

	protected AutoAjustSizeTextView() {
		super(null);
	}
}
