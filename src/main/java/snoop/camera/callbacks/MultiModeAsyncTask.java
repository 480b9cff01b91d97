package snoop.camera.callbacks;

import android.app.Activity;

/**
 * The snoop camera's upload job: the screen that took the photo, from which the mail request to
 * the owner's address is built and sent (BackgroundTask kind 16).
 */
public final class MultiModeAsyncTask {
    public final Activity activity;

    public MultiModeAsyncTask(Activity activity) {
        this.activity = activity;
    }
}
