/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.components;

/** The chart's description text; this app only turns it off, and the stand-in draws none. */
public class Description extends ComponentBase {

	public String text = "";
}
