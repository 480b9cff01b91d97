package crashlytics;

import com.google.android.gms.tasks.TaskCompletionSource;

import filestore.CallblockIntroBinding;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * The crash store of the app: the folder of crash marker files, the report, session and event
 * folders, the user id written with the reports, and the executor its work runs on.
 */
public final class CrashlyticsController {
    public static final ReportFileFilter fileFilter = new ReportFileFilter();

    public final FileStore fileStore;
    public final SessionStore sessionStore;
    public final TaskCompletionSource<Void> sessionCleared = new TaskCompletionSource<>();
    public final DataCollectionController dataCollectionController = new DataCollectionController();
    public final ExecutorHolder executorHolder;
    public volatile String userId;

    public CrashlyticsController(File root, Executor executor) {
        this.fileStore = new FileStore(root);
        this.sessionStore = new SessionStore(new CallblockIntroBinding(root));
        this.executorHolder = new ExecutorHolder(executor);
    }

    public static void setUserId(CrashlyticsController controller, String userId) {
        controller.userId = userId;
    }

    /** The folder of the crash marker files. */
    public static final class FileStore {
        public final Object directory;

        public FileStore(File directory) {
            this.directory = directory;
        }
    }

    public static final class SessionStore {
        public final Paths paths;

        public SessionStore(CallblockIntroBinding paths) {
            this.paths = new Paths(paths);
        }
    }

    public static final class Paths {
        public final CallblockIntroBinding paths;

        public Paths(CallblockIntroBinding paths) {
            this.paths = paths;
        }
    }

    public static final class ExecutorHolder {
        public final Object executor;

        public ExecutorHolder(Executor executor) {
            this.executor = executor;
        }
    }
}
