package theme;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

/** A context that draws with the given theme style, for popups shown over a screen of another theme. */
public final class ThemedContext extends ContextThemeWrapper {
    public ThemedContext(Context base, int themeResId) {
        super(base, themeResId);
    }
}
