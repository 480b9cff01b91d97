/*
 * Mutable pair of a folder path and a flag marking it as a subfolder, printed as the path followed
 * by ", is subfolder: " and the flag.
 */
package app.storage;

public final class FolderInfo {
    public String path;
    public boolean isSubfolder;

    @Override
    public String toString() {
        return this.path + ", is subfolder: " + this.isSubfolder;
    }
}
