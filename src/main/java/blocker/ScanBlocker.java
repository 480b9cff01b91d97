package blocker;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.zenderen.DismissAnimationListener;

/**
 * The veil over the safe-install screen while the app being installed is scanned: a dimmed layer
 * with a spinner that takes the taps, shown by show() and faded out by dismiss() (two chained
 * animations, then hidden).
 */
public final class ScanBlocker {
	public final Object context;
	public final Object view;
	public final ProgressBar spinner;

	public ScanBlocker(Activity activity) {
		this.context = activity;
		FrameLayout layer = new FrameLayout(activity);
		layer.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
		layer.setClickable(true);
		layer.setVisibility(View.GONE);
		spinner = new ProgressBar(activity);
		layer.addView(spinner, new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		ViewGroup content = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
		if (content != null) {
			content.addView(layer, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		this.view = layer;
	}

	/** Shows the veil with its spinner turning. */
	public void show() {
		View layer = (View) view;
		layer.setVisibility(View.VISIBLE);
		Animation spin = AnimationUtils.loadAnimation((Activity) context, R.anim.scan_blocker_spinner);
		spinner.startAnimation(spin);
	}

	/** Fades the veil out; it is hidden once the animations end. */
	public void dismiss() {
		View layer = (View) view;
		spinner.clearAnimation();
		Animation fade = AnimationUtils.loadAnimation((Activity) context, R.anim.scan_blocker_dismiss);
		fade.setAnimationListener(new DismissAnimationListener(this, 0));
		layer.startAnimation(fade);
	}
}
