package app.permissions2;

import com.google.gson.internal.bind.RuntimeHelpers;

import functions.SuspendFunction2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class PermissionsPageItem {
    public final String pageTitle;
    public final Function1 headerText;
    public final Function1 subtitleText;
    public final Function1 actionText;
    public final SuspendFunction2 pageIllustration;
    public final Function3 pageAction;

    // each set bit in defaults marks an argument left at its default value
    public PermissionsPageItem(String pageTitle, Function1 headerText, IllustrationProvider illustrationProvider, Function1 subtitleText, Function1 actionTextProvider, Function3 pageActionHandler, int defaults) {
        // Bits 8, 16 and 64 clear the subtitle, action text and handler; the status is always
        // GRANTED. For example, defaults 24 clears the subtitle and action text but keeps the
        // handler.
        PermissionStatus pageStatus = PermissionStatus.GRANTED;
        Function1 subtitle = (defaults & 8) != 0 ? null : subtitleText;
        Function1 action = (defaults & 16) != 0 ? null : actionTextProvider;
        Function3 handler = (defaults & 64) != 0 ? null : pageActionHandler;
        RuntimeHelpers.j(pageStatus, "status");
        this.pageTitle = pageTitle;
        this.headerText = headerText;
        this.pageIllustration = illustrationProvider;
        this.subtitleText = subtitle;
        this.actionText = action;
        this.pageAction = handler;
    }
}
