/*
 * Draws a dark, blurred mask over the whole view with an optional circular hole. The hole sits at
 * holeX, or, when holeX is 0, it is measured in from the right edge by AppUtils.dpToPx of 25 plus
 * holeMarginToMenu. The setters only store values that are read at the next draw.
 */
package com.pelsavio.tmmssuite.consumer.tutorial;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import app.icon.AppUtils;

import app.coroutine.AppScope;

public class TutorialBackgroundView extends View {

	public Paint paint = null;
	public Path path = null;

	public int holeX = 0;
	
	public int holeMarginToMenu = 0;

	public int holeType = 0;
	private static final int BLUR_RADIUS = 4;

	static {
		AppScope.registerClass(TutorialBackgroundView.class);
	}

	public TutorialBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		path = new Path();
	}

	public void setHoleX(int holeX) {
		this.holeX = holeX;
	}
	
	public void setHoleMarginToMenu(int holeMarginToMenu) {
		this.holeMarginToMenu = holeMarginToMenu;
	}

	public void setHoleType(int holeType) {
		this.holeType = holeType;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		int blurRadius = AppUtils.dpToPx(getContext(),
				BLUR_RADIUS);
		BlurMaskFilter mBlur = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
		paint.setColor(Color.BLACK);
		paint.setAlpha(204);
		paint.setMaskFilter(mBlur);
		path.addRect(-blurRadius, -blurRadius, canvas.getWidth() + blurRadius
				* 2, canvas.getHeight() + blurRadius * 2, Path.Direction.CW);

		Context context = getContext();

		// The local holeX shadows the field. With a field value of 0, a 1080-wide canvas and
		// dpToPx(25) giving 75, the centre lands at 1005.
		int holeX = (this.holeX != 0) ? this.holeX : canvas.getWidth()
				- AppUtils.dpToPx(context,
						25 + holeMarginToMenu);

		int holeY = AppUtils.dpToPx(context, 25);

		// The hole is drawn when a position or margin was set, or when the device has no permanent
		// menu key; otherwise the mask stays whole.
		if ((this.holeX > 0 || holeMarginToMenu > 0)
				|| !ViewConfiguration.get(getContext())
						.hasPermanentMenuKey()) {
			switch (holeType) {
			case 0:
				int holeRadius = AppUtils.dpToPx(context, 21);
				// The circle runs counter-clockwise against the clockwise outer rectangle, so
				// under the path's winding fill it is left unpainted.
				path.addCircle(holeX, holeY, holeRadius, Path.Direction.CCW);
				break;
			case 1:
				RectF rectF = new RectF(holeX + 0, holeY + 0, holeX + 0, holeY
						+ 0);
				float radius = 0;
				path.addRoundRect(rectF, radius, radius, Path.Direction.CCW);
				break;
			}
		}
		canvas.drawPath(path, paint);
	}
}
