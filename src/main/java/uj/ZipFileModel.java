package uj;

/** What is known of one zip file; b is its central directory, null until it has been read. */
public final class ZipFileModel {
    public CentralDirectory b;
}
