package androidx.activity;

import androidx.core.content.res.ResourcesCompat;

import app.core2.TmmsLogger2;
import overlay.OverlayDetector;

/**
 * A job posted to a handler to run later, chosen by kind.
 * <ul>
 * <li>8: the pay guard found an overlay while an app store's purchase view may be showing; half a
 * second later the overlay is checked again, this time without that exception;</li>
 * <li>the font request's failure (made with the request, its callback and the reason): the
 * callback is told the font could not be had.</li>
 * </ul>
 */
public final class DelayedJobs implements Runnable {
	public static final int KIND_FONT_FAILED = -1;

	public final int kind;
	public final Object owner;
	public final Object value;
	public final int code;

	/** The overlay re-check (kind 8): detector, overlay type, overlay package. */
	public DelayedJobs(Object owner, int code, Object value, int kind) {
		this.owner = owner;
		this.code = code;
		this.value = value;
		this.kind = kind;
	}

	/** The font request's failure: request, callback, reason. */
	public DelayedJobs(Object owner, Object callback, int reason) {
		this.owner = owner;
		this.value = callback;
		this.code = reason;
		this.kind = KIND_FONT_FAILED;
	}

	@Override
	public void run() {
		switch (kind) {
			case 8: {
				OverlayDetector detector = (OverlayDetector) owner;
				OverlayDetector.checkForOverlay(detector, detector.currentProcess, code, (String) value, false);
				break;
			}
			case KIND_FONT_FAILED:
				if (value instanceof ResourcesCompat.FontCallback) {
					((ResourcesCompat.FontCallback) value).onFontRetrievalFailed(code);
				} else {
					TmmsLogger2.warnTagged("FontRequest", "font request failed: " + code);
				}
				break;
			default:
				break;
		}
	}
}
