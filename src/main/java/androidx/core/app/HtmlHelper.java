package androidx.core.app;

import android.text.Html;
import android.text.Spanned;

/** The program's HTML helper. */
public final class HtmlHelper {

    private HtmlHelper() {
    }

    /** Reads [html] in the legacy mode (API 24 and up). */
    public static Spanned fromHtmlLegacy(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
