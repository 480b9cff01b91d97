/*
 * Draws a blurred, semi-transparent mask over the whole view. Its color and alpha live in static
 * fields, so every BackgroundView shares them, and a setMaskColor or setMaskAlpha call shows up on
 * each view's next draw.
 */
package com.pelsavio.tmmssuite.consumer.tutorial;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.icon.AppUtils;

import app.coroutine.AppScope;

public class BackgroundView extends View {
  private static final int BLUR_RADIUS = 4;
  public Paint paint = null;
  public Path path = null;

  public static int maskColor = Color.BLACK;
  /**
   * Alpha out of 255 for the mask; 0xB2 is 178, about 70 percent opaque.
   */
  public static int maskAlpha = 0xB2;

  static {
    AppScope.registerClass(BackgroundView.class);
  }

  public BackgroundView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint = new Paint();
    path = new Path();
  }
 
  public static void setMaskAlpha(int alpha) {
	  maskAlpha = alpha;
  }
  
  public static void setMaskColor(int color) {
	  maskColor = color;
  }
  
  @Override
  public final void onDraw(Canvas canvas) {
		int blurRadius = AppUtils.dpToPx(getContext(), BLUR_RADIUS);
		BlurMaskFilter mBlur = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
		paint.setColor(maskColor);
		// setAlpha comes after setColor because setColor also replaces the alpha with the color's
		// own alpha.
		paint.setAlpha(maskAlpha);
		paint.setMaskFilter(mBlur);
		path.addRect(-blurRadius, -blurRadius, canvas.getWidth() + blurRadius * 2, canvas.getHeight() + blurRadius * 2,
				Path.Direction.CW);		
		canvas.drawPath(path, paint);
  }
}
