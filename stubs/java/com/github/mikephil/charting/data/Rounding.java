/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.data;

/** How an x value that falls between entries is matched to one. */
public enum Rounding {
	UP,
	DOWN,
	CLOSEST
}
