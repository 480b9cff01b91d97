/*
 * Removes one named file from the app's private file storage through Context.deleteFile; delete is
 * synchronized on the instance, so calls on one object run one at a time.
 */
package app.notify;

import android.content.Context;

import java.util.HashMap;

public final class FileDeleter {
    public static final HashMap pendingFiles = new HashMap();
    public final Context context;
    public final String fileName;

    public FileDeleter(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    public final synchronized void delete() {
        this.context.deleteFile(this.fileName);
    }
}
