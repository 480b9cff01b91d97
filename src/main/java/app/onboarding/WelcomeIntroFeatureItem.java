/*
 * Immutable description of one intro feature: a name plus image, title and description resource
 * ids, with value equality and hashing over all four fields.
 */
package app.onboarding;

public final class WelcomeIntroFeatureItem {

    public final int imageResId;
    public final String name;
    public final int titleResId;
    public final int descResId;

    /**
     * Arguments come in name, image, title, description order, which differs from the field
     * declaration order.
     */
    public WelcomeIntroFeatureItem(String name, int imageResId, int titleResId, int descResId) {
        this.name = name;
        this.imageResId = imageResId;
        this.titleResId = titleResId;
        this.descResId = descResId;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WelcomeIntroFeatureItem)) {
            return false;
        }
        WelcomeIntroFeatureItem that = (WelcomeIntroFeatureItem) other;
        if (!com.google.gson.internal.bind.RuntimeHelpers.b(this.name, that.name)) {
            return false;
        }
        if (imageResId != that.imageResId) {
            return false;
        }
        if (titleResId != that.titleResId) {
            return false;
        }
        return descResId == that.descResId;
    }

    public final int hashCode() {
        // Folds the four fields with multiplier 31 in the order equals checks them; name must be
        // non-null here because its hashCode is called directly.
        return (((((this.name.hashCode() * 31) + imageResId) * 31) + titleResId) * 31) + descResId;
    }

    public final String toString() {
        return "WelcomeIntroFeatureItem(name=" + this.name + ", imageResId=" + imageResId + ", titleResId=" + titleResId + ", descResId=" + descResId + ")";
    }

}
