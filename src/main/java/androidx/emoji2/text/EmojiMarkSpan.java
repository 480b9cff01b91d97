package androidx.emoji2.text;

import android.text.style.ReplacementSpan;

/**
 * Marks an emoji in the program's text: deleting text removes such spans whole.
 */
public abstract class EmojiMarkSpan extends ReplacementSpan
{
	public EmojiMarkSpan() {
	}
}
