/*
 * Immutable value that holds one guide card's title, image resource id and type, with equality and
 * hashing over all three fields. The constructor passes the title to RuntimeHelpers.j and the type
 * to SharedHelpers.checkEnumNotNull before it stores anything.
 */
package app.common;

import androidx.work.SharedHelpers;

import com.google.gson.internal.bind.RuntimeHelpers;

import app.util.LogHelper;

import mapping.GravityMapper;

public final class FeatureDemoItem {

    public final String title;
    public final int imageResId;
    public final int type;

    public FeatureDemoItem(String title, int imageResId, int type) {
        RuntimeHelpers.j(title, "title");
        SharedHelpers.checkEnumNotNull(type, "type");
        this.title = title;
        this.imageResId = imageResId;
        this.type = type;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FeatureDemoItem)) {
            return false;
        }
        FeatureDemoItem featureDemoItem = (FeatureDemoItem) obj;
        if (!RuntimeHelpers.b(this.title, featureDemoItem.title)) {
            return false;
        }
        if (this.imageResId != featureDemoItem.imageResId) {
            return false;
        }
        return this.type == featureDemoItem.type;
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiplier of 31. For example, a title hash of 2, an image id of 5 and a
        // type ordinal of 1 give ((2*31)+5)*31+1 = 2078.
        return GravityMapper.ordinalOf(this.type) + (((this.title.hashCode() * 31) + this.imageResId) * 31);
    }

    @Override
    public final String toString() {
        // The type is printed through LogHelper.typeName instead of as its raw int.
        return "FeatureDemoItem(title=" + this.title + ", imageResId=" + this.imageResId + ", type=" + LogHelper.typeName(this.type) + ")";
    }
}
