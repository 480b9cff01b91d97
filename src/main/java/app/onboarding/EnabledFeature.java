/*
 * Value holder pairing a feature name with an icon resource id, with equality, hashing and a
 * readable string built over both fields.
 */
package app.onboarding;

public final class EnabledFeature {

    public final String featureName;
    public final int iconRes;

    public EnabledFeature(String name, int iconRes) {
        this.featureName = name;
        this.iconRes = iconRes;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof EnabledFeature)) {
            return false;
        } else {
            EnabledFeature that = (EnabledFeature) other;
            if (!com.google.gson.internal.bind.RuntimeHelpers.b(this.featureName, that.featureName)) {
                return false;
            }
            return iconRes == that.iconRes;
        }
    }

    public final int hashCode() {
        // Name hash times 31 plus the icon id, so equal names with icons 5 and 6 hash one apart.
        // featureName must be non-null here because its hashCode is called directly.
        return (this.featureName.hashCode() * 31) + iconRes;
    }

    public final String toString() {
        return "EnabledFeature(name=" + this.featureName + ", iconRes=" + iconRes + ")";
    }

}
