package tutorial;

import android.view.View;

/**
 * The step after a tutorial hotspot was tapped: kind 1 takes away the image that the tap showed
 * and shows the layout that holds the next hint.
 */
public final class TutorialStepRunnable implements Runnable {
	public final TutorialPointListener listener;
	public final int kind;

	public TutorialStepRunnable(TutorialPointListener listener, int kind) {
		this.listener = listener;
		this.kind = kind;
	}

	@Override
	public void run() {
		if (kind == 1) {
			listener.imageView.setVisibility(View.GONE);
			listener.layout.setVisibility(View.VISIBLE);
		}
	}
}
