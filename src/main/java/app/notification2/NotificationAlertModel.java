/*
 * Immutable value for a notification alert, holding a package name, a rating level, a category and
 * an optional URL. Equality, hashing and the text form all cover the same four fields.
 */
package app.notification2;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotificationAlertModel {

    @NotNull
    public final String pkgName;
    public final int ratingLevel;
    public final int category;
    public final String url;

    /**
     * The parameter order differs from the field order: both ints come first, then the package
     * name and the URL.
     */
    public NotificationAlertModel(int ratingLevel, int category, @NotNull String pkgName, @Nullable String url) {
        this.pkgName = pkgName;
        this.ratingLevel = ratingLevel;
        this.category = category;
        this.url = url;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o instanceof NotificationAlertModel) != true) {
            return false;
        }
        NotificationAlertModel that = (NotificationAlertModel) o;

        if (Objects.equals(this.pkgName, that.pkgName) != true) {
            return false;
        }
        if (this.ratingLevel != that.ratingLevel) {
            return false;
        }
        if (this.category != that.category) {
            return false;
        }
        // The URL may be null, and Objects.equals treats two nulls as equal.
        return Objects.equals(this.url, that.url);
    }

    @Override
    public final int hashCode() {
        // Fields are combined in the order equals checks them, multiplying by 31 at each step. A
        // null string counts as 0, so objects that are equal always hash equal.
        var result = (pkgName != null) ? pkgName.hashCode() : 0;
        result = result * 31 + ratingLevel;
        result = result * 31 + category;
        result = result * 31 + ((url != null) ? url.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "NotificationAlertModel(pkgName=" + pkgName + ", ratingLevel=" + ratingLevel + ", category=" + category + ", url=" + url + ")";
    }
}
