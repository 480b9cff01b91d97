/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** What every chart component has: whether it is shown, and its text size and colour. */
public abstract class ComponentBase {

	public boolean enabled = true;
	public float textSize = 30f;
	public int textColor = Color.BLACK;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
