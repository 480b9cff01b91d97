package uj;

/** One entry header of a zip's central directory; w is the entry's file name. */
public final class ZipEntryHeader {
    public String w;

    public ZipEntryHeader() {
    }

    public ZipEntryHeader(String fileName) {
        w = fileName;
    }
}
