/*
 * Wraps constructors for launcher shortcut builders and keyboard content-commit objects; Dialer
 * and Scan are fixed shortcut ids, so building either again targets the same shortcut.
 */
package app.icon;

import android.content.ClipDescription;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputContentInfo;

public abstract class ShortcutHelper {
    public static ShortcutInfo.Builder createDialerShortcutBuilder(Context context) {
        return new ShortcutInfo.Builder(context, "Dialer");
    }

    public static ShortcutInfo.Builder createShortcutBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }

    public static InputContentInfo createInputContentInfo(
            Uri contentUri,
            ClipDescription clipDescription,
            Uri linkUri) {
        return new InputContentInfo(
                contentUri,
                clipDescription,
                linkUri);
    }

    /**
     * Has an empty body, as does noOpStop.
     */
    public static void noOpStart() {
    }

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
        // Declares the MIME types the editor accepts through commitContent; the array is stored by
        // reference, not copied.
        editorInfo.contentMimeTypes = mimeTypes;
    }

    public static ShortcutInfo.Builder createScanShortcutBuilder(Context context) {
        return new ShortcutInfo.Builder(context, "Scan");
    }

    public static void noOpStop() {
    }
}
