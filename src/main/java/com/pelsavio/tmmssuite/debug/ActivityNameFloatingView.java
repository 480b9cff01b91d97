package com.pelsavio.tmmssuite.debug;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The debug overlay that floats over every screen and shows the name of the Activity in front and
 * the name the trackers report it under. It can be dragged; when let go it slides to the nearer
 * side of the screen. Needs the draw-over-other-apps permission, which the debug menu asks for.
 */
public final class ActivityNameFloatingView extends LinearLayout implements GestureDetector.OnGestureListener {

	/** The two lines of the overlay. */
	public static final class Binding {
		public final TextView activityNameText;
		public final TextView trackerNameText;

		Binding(TextView activityNameText, TextView trackerNameText) {
			this.activityNameText = activityNameText;
			this.trackerNameText = trackerNameText;
		}
	}

	public final Binding binding;
	public final WindowManager.LayoutParams windowParams;
	private final WindowManager windowManager;
	private final GestureDetector gestureDetector;
	private boolean attached;

	public ActivityNameFloatingView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xAA000000);
		int pad = (int) (6 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		TextView activityName = new TextView(context);
		activityName.setTextColor(Color.WHITE);
		TextView trackerName = new TextView(context);
		trackerName.setTextColor(Color.YELLOW);
		addView(activityName);
		addView(trackerName);
		binding = new Binding(activityName, trackerName);

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		windowParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				type,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowParams.gravity = Gravity.TOP | Gravity.START;
		windowParams.x = 0;
		windowParams.y = 200;
		gestureDetector = new GestureDetector(context, this);
	}

	public void show() {
		if (!attached) {
			windowManager.addView(this, windowParams);
			attached = true;
		}
		setVisibility(VISIBLE);
	}

	public void hide() {
		if (attached) {
			windowManager.removeView(this);
			attached = false;
		}
	}

	/** Moves the overlay to windowParams' position. */
	public void updatePosition() {
		if (attached) {
			windowManager.updateViewLayout(this, windowParams);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			snapToEdge();
		}
		return handled || super.onTouchEvent(event);
	}

	private void snapToEdge() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int center = windowParams.x + getWidth() / 2;
		int target = center < metrics.widthPixels / 2 ? 0 : Math.max(0, metrics.widthPixels - getWidth());
		ValueAnimator animator = ValueAnimator.ofInt(windowParams.x, target);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				windowParams.x = (Integer) a.getAnimatedValue();
				updatePosition();
			}
		});
		animator.start();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		windowParams.x -= (int) distanceX;
		windowParams.y -= (int) distanceY;
		updatePosition();
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
