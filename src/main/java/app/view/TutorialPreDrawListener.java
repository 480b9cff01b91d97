package app.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Places a tutorial page's blinking point and hint once its picture is measured: the point goes
 * on the picture (kind 2 a little below its middle, where the switch of the settings picture is;
 * other kinds at its middle) and the hint right under the picture. It runs once.
 */
public final class TutorialPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	public final Object owner;
	public final ImageView image;
	public final View hint;
	public final View point;
	public final int kind;

	public TutorialPreDrawListener(Object owner, ImageView image, View hint, View point, int kind) {
		this.owner = owner;
		this.image = image;
		this.hint = hint;
		this.point = point;
		this.kind = kind;
	}

	@Override
	public boolean onPreDraw() {
		image.getViewTreeObserver().removeOnPreDrawListener(this);
		float fraction = kind == 2 ? 0.6f : 0.5f;
		if (point != null) {
			point.setX(image.getX() + (image.getWidth() - point.getWidth()) / 2f);
			point.setY(image.getY() + image.getHeight() * fraction - point.getHeight() / 2f);
		}
		if (hint != null && hint.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			hint.setY(image.getY() + image.getHeight());
		}
		return true;
	}
}
