package notification.center.view;

import android.view.View;

import com.pelsavio.notificationcenter.ui.NotificationCenterActivity;

import java.util.ArrayList;

import app.notification.NotificationManagerHub;
import app.notification.RemoveNotificationTask;
import app.notification.db.NotificationRecord;
import notification.model.CardType;

/**
 * The notification centre's bar actions: 0 the delete area (select or clear all of the current
 * tab), 1 delete the selected notifications, 2 back (leave editing, else close), 3 the menu
 * (start editing).
 */
public final class NotificationCenterClickListener implements View.OnClickListener {
    public final NotificationCenterActivity activity;
    public final int kind;

    public NotificationCenterClickListener(NotificationCenterActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    private ArrayList currentItems() {
        CardType tab = activity.currentTab;
        if (tab == CardType.DETECTION) {
            return activity.detectionList;
        }
        if (tab == CardType.RECOMMEND) {
            return activity.recommendList;
        }
        return activity.subscriptionList;
    }

    private ArrayList currentSelection() {
        CardType tab = activity.currentTab;
        if (tab == CardType.DETECTION) {
            return activity.selectedDetections;
        }
        if (tab == CardType.RECOMMEND) {
            return activity.selectedRecommendations;
        }
        return activity.selectedSubscriptions;
    }

    private void setEditing(boolean editing) {
        activity.isEditing = editing;
        if (activity.deleteLayout != null) {
            activity.deleteLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
        }
        if (!editing) {
            activity.isSelectAll = false;
            currentSelection().clear();
            activity.deleteCount = 0;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ArrayList selection = currentSelection();
                activity.isSelectAll = !activity.isSelectAll;
                selection.clear();
                if (activity.isSelectAll) {
                    selection.addAll(currentItems());
                }
                activity.deleteCount = selection.size();
                break;
            }
            case 1: {
                ArrayList selection = currentSelection();
                for (Object item : selection) {
                    if (item instanceof NotificationRecord) {
                        NotificationRecord record = (NotificationRecord) item;
                        NotificationManagerHub.executor.submit(new RemoveNotificationTask(record.id));
                        currentItems().remove(record);
                    }
                }
                setEditing(false);
                if (activity.pagerAdapter != null) {
                    activity.pagerAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 2:
                if (activity.isEditing) {
                    setEditing(false);
                } else {
                    activity.finish();
                }
                break;
            default:
                setEditing(true);
                break;
        }
    }
}
