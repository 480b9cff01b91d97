package fraudalert;

import java.util.ArrayList;

/**
 * The alert screen of one notification: the items found for it, and whether the screen is
 * showing. Until it shows, new items are queued here; once it shows they are posted to it.
 */
public final class AlertState {
    public final ArrayList<AlertItem> items;
    public volatile boolean showing = false;

    public AlertState(ArrayList<AlertItem> items) {
        this.items = items != null ? items : new ArrayList<AlertItem>();
    }
}
