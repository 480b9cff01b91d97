/*
 * Immutable row for the feature comparison list: a title, a free flag and two column widths in
 * pixels, where 0 means not set.
 */
package premium.ui;

public final class FeatureItem {
    public final String title;
    public final boolean isFree;
    public final boolean isPremium;
    public final int freeWidth;
    public final int premiumWidth;

    public FeatureItem(String title, int freeWidth, int premiumWidth, boolean isFree) {
        this.title = title;
        this.isFree = isFree;
        // Always true; the constructor takes no parameter for it.
        isPremium = true;
        this.freeWidth = freeWidth;
        this.premiumWidth = premiumWidth;
    }
}
