/*
 * Value type pairing a feature name with a free flag; equality, hashing and the text form all use
 * both fields.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

public final class FeatureContent {
    public final String name;
    public final boolean isFree;

    public FeatureContent(String str) {
        this.name = str;
        // The only constructor sets isFree to false for every instance.
        this.isFree = false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FeatureContent)) {
            return false;
        }
        FeatureContent featureContent = (FeatureContent) obj;
        String str = featureContent.name;
        if (!com.google.gson.internal.bind.RuntimeHelpers.b(this.name, str)) {
            return false;
        }
        return this.isFree == featureContent.isFree;
    }

    @Override
    public final int hashCode() {
        // The hash is name.hashCode() * 31 plus 1 when free and 0 otherwise, so a name hashing to
        // 10 gives 310. A null name throws NullPointerException here.
        int hashCode = this.name.hashCode() * 31;
        int i = this.isFree ? 1 : 0;
        return hashCode + (i != 0 ? 1 : i);
    }

    @Override
    public final String toString() {
        return "FeatureContent(name=" + this.name + ", isFree=" + this.isFree + ")";
    }
}
