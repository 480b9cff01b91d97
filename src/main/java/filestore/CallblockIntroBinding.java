package filestore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The report, session and event folders under the crash store's root. */
public final class CallblockIntroBinding {
    public final Object reportsDir;
    public final Object sessionsDir;
    public final Object eventsDir;

    public CallblockIntroBinding(File root) {
        this.reportsDir = new File(root, "reports");
        this.sessionsDir = new File(root, "sessions");
        this.eventsDir = new File(root, "events");
    }

    /** The files of a listing; a failed listing (null) gives an empty list. */
    public static List<File> orEmpty(File[] files) {
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }
}
