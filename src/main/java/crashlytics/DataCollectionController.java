package crashlytics;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Whether cached crash reports may be sent: sendTask completes once the user's choice allows it,
 * and whatever waits on it goes on.
 */
public final class DataCollectionController {
    public final TaskCompletionSource<Void> sendTask = new TaskCompletionSource<>();
}
