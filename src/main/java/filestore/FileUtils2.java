package filestore;

import java.io.File;
import java.util.List;

public final class FileUtils2 {
    private FileUtils2() {
    }

    /** Deletes each file, and each folder with all it holds. */
    public static void deleteAll(List<File> files) {
        for (File file : files) {
            kotlin.io.FilesKt.deleteRecursively(file);
        }
    }
}
