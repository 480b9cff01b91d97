package uj;

/** What is known of one zip file: its central directory, null until it has been read. */
public final class ZipFileModel {
    public CentralDirectory centralDirectory;
}
