package androidx.appcompat.view.menu;

import android.content.Context;
import android.view.View;

/**
 * The helper that shows a popup menu's
 * items next to an anchor view, that is appcompat's MenuPopupHelper. anchor is the anchor; isPopupShowing() tells
 * whether the popup shows; showPopup(x, y, useOffsets, showTitle) shows it, at the offsets when asked.
 */
public class AnchoredMenuPopupHelper extends MenuPopupHelper {
	/** The anchor view, or null. */
	public View anchor;

	public AnchoredMenuPopupHelper(Context context, MenuBuilder menu, View anchor, boolean overflowOnly, int popupStyleAttr, int popupStyleRes) {
		super(context, menu, anchor, overflowOnly, popupStyleAttr, popupStyleRes);
		this.anchor = anchor;
	}

	@Override
	public void setAnchorView(View anchor) {
		super.setAnchorView(anchor);
		this.anchor = anchor;
	}

	/** Whether the popup is showing. */
	public final boolean isPopupShowing() {
		return isShowing();
	}

	/** Shows the popup at its anchor, moved by (x, y) when useOffsets is set. */
	public final void showPopup(int x, int y, boolean useOffsets, boolean showTitle) {
		if (useOffsets) {
			tryShow(x, y);
		} else {
			tryShow();
		}
	}
}
