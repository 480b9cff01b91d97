package androidx.appcompat.view.menu;

import android.content.Context;

/**
 * This program's own class (merged under an androidx name): the menu of a popup menu, that is
 * appcompat's MenuBuilder; a menu resource is inflated into it and its items are shown by a
 * AnchoredMenuPopupHelper popup helper.
 */
public class MenuBuilder extends MenuBuilder {
	public MenuBuilder(Context context) {
		super(context);
	}
}
