package crashlytics;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Hands finished crash reports on. The crash report service cannot be reached from here, so a
 * report is written to the sender's outbox folder, from which a later upload (or a developer)
 * takes it; the task fails when it cannot be written.
 */
public final class CrashReportSender {
    public final File outbox;

    public CrashReportSender(File outbox) {
        this.outbox = outbox;
    }

    public static Task send(CrashReportSender sender, Object report) {
        try {
            if (!sender.outbox.exists() && !sender.outbox.mkdirs()) {
                throw new IOException("cannot create " + sender.outbox);
            }
            File file = new File(sender.outbox, "report_" + System.currentTimeMillis() + ".txt");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(String.valueOf(report).getBytes(StandardCharsets.UTF_8));
            }
            return Tasks.forResult(report);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
