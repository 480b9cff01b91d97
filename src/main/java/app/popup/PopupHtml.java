package app.popup;

import java.util.HashMap;

/**
 * The html part of the carrier server's reply: the page, and the texts read from its &lt;font&gt;
 * elements (POPUP_TITLE, POPUP_ERROR_TITLE, POPUP_DESCRIPTION).
 */
public final class PopupHtml {
    public final String html;
    public HashMap<String, String> texts;

    public PopupHtml(String html) {
        this.html = html == null ? "" : html;
    }
}
