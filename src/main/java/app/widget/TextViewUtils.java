package app.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.widget.TextView;

import java.util.List;

/** Shows lines of text in a TextView as a numbered list ("1. ", "2. ", ...), keeping their spans. */
public final class TextViewUtils {
    private TextViewUtils() {
    }

    public static void setListItems(TextView textView, List<? extends CharSequence> items) {
        if (textView == null || items == null) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                text.append('\n');
            }
            int start = text.length();
            String number = (i + 1) + ". ";
            text.append(number);
            text.append(items.get(i));
            // wrapped lines start under the item's text, not under its number
            int indent = (int) textView.getPaint().measureText(number);
            text.setSpan(new LeadingMarginSpan.Standard(0, indent), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
    }
}
