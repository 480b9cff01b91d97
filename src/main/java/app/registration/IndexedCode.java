/*
 * Stores the given code string, while the index is always -1.
 */
package app.registration;

public final class IndexedCode {
    public final int index;
    public final String code;

    public IndexedCode(String str) {
        this.code = str;
        this.index = -1;
    }
}
