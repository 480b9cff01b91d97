package app.migration;

import android.widget.RelativeLayout;

/**
 * View binding of the notification scan screen (layout fragment_notification_scan), built with
 * variant 9: the root, the feature icon, the on/off status icon, the trusted list row, the
 * switcher, the permission alert's own binding, the status row, the scroll view and the record
 * description text. Views are kept as Object, as the screen casts each one to its view type.
 */
public final class SignInEvent {
    public final int variant;
    public final Object root;
    public final Object icon;
    public final Object statusIcon;
    public final Object trustedList;
    public final Object switcher;
    public final Object permissionAlert;
    public final Object statusLayout;
    public final Object scrollView;
    public final Object recordDesc;

    public SignInEvent(Object root, Object icon, Object statusIcon, Object trustedList, Object switcher,
            Object permissionAlert, Object statusLayout, Object scrollView, Object recordDesc, int variant) {
        this.variant = variant;
        this.root = root;
        this.icon = icon;
        this.statusIcon = statusIcon;
        this.trustedList = trustedList;
        this.switcher = switcher;
        this.permissionAlert = permissionAlert;
        this.statusLayout = statusLayout;
        this.scrollView = scrollView;
        this.recordDesc = recordDesc;
    }

    public final RelativeLayout getRoot() {
        return (RelativeLayout) root;
    }
}
