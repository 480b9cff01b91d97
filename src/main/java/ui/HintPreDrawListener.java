package ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Places a settings tutorial page's blinking point and hint once its picture is measured: the
 * point on the picture's switch row (kind 1 the accessibility page, other kinds the usage access
 * page, whose row sits higher), the hint under the picture. It runs once.
 */
public final class HintPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	public final Object owner;
	public final ImageView image;
	public final View point;
	public final View hint;
	public final int kind;

	public HintPreDrawListener(Object owner, ImageView image, View point, View hint, int kind) {
		this.owner = owner;
		this.image = image;
		this.point = point;
		this.hint = hint;
		this.kind = kind;
	}

	@Override
	public boolean onPreDraw() {
		image.getViewTreeObserver().removeOnPreDrawListener(this);
		float fraction = kind == 1 ? 0.5f : 0.35f;
		if (point != null) {
			point.setX(image.getX() + image.getWidth() * 0.8f - point.getWidth() / 2f);
			point.setY(image.getY() + image.getHeight() * fraction - point.getHeight() / 2f);
		}
		if (hint != null) {
			hint.setY(image.getY() + image.getHeight());
		}
		return true;
	}
}
