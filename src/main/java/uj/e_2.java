package uj;

/** One entry header of a zip's central directory; w is the entry's file name. */
public final class e_2 {
    public String w;

    public e_2() {
    }

    public e_2(String fileName) {
        w = fileName;
    }
}
