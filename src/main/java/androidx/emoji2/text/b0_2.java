package androidx.emoji2.text;

import android.text.style.ReplacementSpan;

/**
 * Marks an emoji in the program's text (merged by the compiler under a library package name):
 * deleting text removes such spans whole.
 */
public abstract class b0_2 extends ReplacementSpan
{
	public b0_2() {
	}
}
