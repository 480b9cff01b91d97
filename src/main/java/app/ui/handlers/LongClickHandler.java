/*
 * Handles long presses for two cases, chosen by kind. Kind 0 arms the notification center's delete
 * bar for the pressed entry, and every other kind shows a read-only dialog with a remote-config
 * key and its value. Unlike ClickHandler kind 0, the entry arrives in primary and the adapter in
 * secondary. Both branches return true, so Android treats the long press as consumed.
 */
package app.ui.handlers;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.notificationcenter.ui.NotificationCenterActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import report.detail.EvriVoAdapter;

import debugmenu.RemoteConfigInfo;
import debugmenu.RemoteConfigMenuHolder;

import app.applock.lockscreen.DialogDismissListener;
import app.util.LogHelper;

import notification.model.NotificationContent;
import notification.model.NotificationEntry;
import notification.center.view.NotificationListFragment;

public final class LongClickHandler implements View.OnLongClickListener {
    /**
     * 0 selects the notification branch; any other value, including a negative one, selects the
     * remote-config viewer.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public LongClickHandler(int k, Object p, Object s) { this.kind = k; this.primary = p; this.secondary = s; }

    @Override
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        Object p = primary;
        Object s = secondary;
        if (kind == 0) {
            final NotificationEntry itemData = (NotificationEntry) p;
            final EvriVoAdapter adapter = (EvriVoAdapter) s;
            RuntimeHelpers.j(itemData, "$itemData");
            RuntimeHelpers.j(adapter, "this$0");
            NotificationContent content = itemData.content;
            // The boxed id is non-null exactly when content is non-null, since an int field always
            // has a value.
            if ((content != null ? Integer.valueOf(content.notificationId) : null) != null) {
                FragmentActivity activity = ((NotificationListFragment) adapter.owner).getActivity();
                NotificationCenterActivity notificationCenterActivity = activity instanceof NotificationCenterActivity ? (NotificationCenterActivity) activity : null;
                if (notificationCenterActivity != null) {
                    int notificationId = content.notificationId;
                    String title = content.title;
                    RuntimeHelpers.j(title, "title");
                    String text = content.text;
                    RuntimeHelpers.j(text, "content");
                    // deleteLayout must already be set on the activity, or the press fails here.
                    View deleteBar = notificationCenterActivity.deleteLayout;
                    if (deleteBar == null) {
                        RuntimeHelpers.L("mRlDelete");
                        throw null;
                    }
                    // Sets the delete bar's visibility to 0 and stores the pressed entry's id,
                    // title and text in the activity's fields, then tracks the event with those
                    // same values.
                    deleteBar.setVisibility(0);
                    notificationCenterActivity.pendingNotificationId = notificationId;
                    notificationCenterActivity.lastTitle = title;
                    notificationCenterActivity.lastContent = text;
                    FireBaseTracker.getInstance(notificationCenterActivity).trackNotiCenterItemDeleteShow(notificationId, title, text);
                }
            }
            // Returns true even when nothing changed, so the press is consumed either way.
            return true;
        }

        final RemoteConfigMenuHolder remoteConfigMenuHolder = (RemoteConfigMenuHolder) p;
        RemoteConfigInfo remoteConfigInfo = (RemoteConfigInfo) s;
        RuntimeHelpers.j(remoteConfigMenuHolder, "this$0");
        RuntimeHelpers.j(remoteConfigInfo, "$info");
        View container = remoteConfigMenuHolder.container;
        if (container == null) {
            RuntimeHelpers.L("container");
            throw null;
        }
        androidx.appcompat.app.CustomViewAlertDialogBuilder builder = new androidx.appcompat.app.CustomViewAlertDialogBuilder(container.getContext());
        boolean edited = remoteConfigInfo.isEdited;
        String keyName = remoteConfigInfo.keyName;
        // Edited keys get a title built by LogHelper.concat with a newline-prefixed "(edited)"
        // marker; unedited keys show the bare name.
        builder.setTitle(edited ? LogHelper.concat(keyName, "\n(edited)") : keyName);
        builder.setMessage(remoteConfigInfo.value);
        // OK only dismisses, through DialogDismissListener kind 19; editing happens in the click
        // handler's default branch instead.
        builder.setPositiveButton("OK", new DialogDismissListener(19));
        builder.setCancelable(true);
        builder.create().show();
        return true;
    }
}
