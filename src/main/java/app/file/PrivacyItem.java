/*
 * Holds the name and detail parts of one '@'-split privacy entry.
 */
package app.file;

public final class PrivacyItem {
    public final String privacyName;
    public final String privacyDetail;

    public PrivacyItem(String str, String str2) {
        this.privacyName = str;
        this.privacyDetail = str2;
    }
}
