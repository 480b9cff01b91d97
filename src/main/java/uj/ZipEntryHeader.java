package uj;

/** One entry header of a zip's central directory; fileName is the entry's file name. */
public final class ZipEntryHeader {
    public String fileName;

    public ZipEntryHeader() {
    }

    public ZipEntryHeader(String fileName) {
        this.fileName = fileName;
    }
}
