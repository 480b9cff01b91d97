package app.permissions2;

import com.google.gson.internal.bind.a_2;

import functions.ActivityTripleAction;
import functions.Callback;
import functions.SuspendFunction2;

public final class PermissionsPageItem {
    public final String pageTitle;
    public final Callback headerText;
    public final Callback subtitleText;
    public final Callback actionText;
    public final SuspendFunction2 pageIllustration;
    public final ActivityTripleAction pageAction;

    // each set bit in defaults marks an argument left at its default value
    public PermissionsPageItem(String pageTitle, Callback headerText, IllustrationProvider illustrationProvider, Callback subtitleText, ActionTextProvider actionTextProvider, PageActionHandler pageActionHandler, int defaults) {
        // Bits 8, 16 and 64 clear the subtitle, action text and handler, and bit 32 selects the
        // GRANTED status. For example, defaults 24 clears the subtitle and action text but keeps
        // the handler.
        PermissionStatus pageStatus = (defaults & 32) != 0 ? PermissionStatus.GRANTED : null;
        Callback subtitle = (defaults & 8) != 0 ? null : subtitleText;
        ActionTextProvider action = (defaults & 16) != 0 ? null : actionTextProvider;
        PageActionHandler handler = (defaults & 64) != 0 ? null : pageActionHandler;
        a_2.j(pageStatus, "status");
        this.pageTitle = pageTitle;
        this.headerText = headerText;
        this.pageIllustration = illustrationProvider;
        this.subtitleText = subtitle;
        this.actionText = action;
        this.pageAction = handler;
    }
}
