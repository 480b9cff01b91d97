package androidx.appcompat.view.menu;

import android.content.Context;

/**
 * This program's own class (merged under an androidx name): the menu of a popup menu, that is
 * appcompat's MenuBuilder; a menu resource is inflated into it and its items are shown by a
 * b0_2 popup helper.
 */
public class p_2 extends MenuBuilder {
	public p_2(Context context) {
		super(context);
	}
}
