package crashlytics;

import java.io.File;
import java.io.FilenameFilter;

/** Picks the crash marker files of the crash store: their names start with ".ae". */
public final class ReportFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(".ae");
    }
}
