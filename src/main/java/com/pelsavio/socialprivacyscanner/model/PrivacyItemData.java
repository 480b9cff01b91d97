/*
 * Plain holder for one privacy setting row, filled through setters and read back through getters.
 * Every string field starts empty and each string setter rejects null, so the getters never return
 * null. The flag starts false and has no such check.
 */
package com.pelsavio.socialprivacyscanner.model;

import com.google.gson.internal.bind.ObjectsUtil;

public final class PrivacyItemData {
    /**
     * Empty defaults keep the non-null rule before any setter runs.
     */
    private String itemId = "";
    private String optionId = "";
    private String singlePrivacyTitle = "";
    private String privacyTitle = "";
    private String currentValue = "";
    private String propertyValue = "";
    private String propertyKey = "";
    /**
     * Primitive with default false, so this flag needs no null check in its setter.
     */
    private boolean notRecommended;

    /**
     * Returns the value last stored by setCurrentValue, or "" if it was never set.
     */
    public final String getCurrentValue() {
        return currentValue;
    }

    public final String getItemId() {
        return itemId;
    }

    public final boolean getNotRecommended() {
        return notRecommended;
    }

    public final String getOptionId() {
        return optionId;
    }

    public final String getPrivacyTitle() {
        return privacyTitle;
    }

    public final String getPropertyKey() {
        return propertyKey;
    }

    public final String getPropertyValue() {
        return propertyValue;
    }

    public final String getSinglePrivacyTitle() {
        return singlePrivacyTitle;
    }

    public final void setCurrentValue(String value) {
        // Fails on null before assigning, which keeps the non-null rule that callers of the
        // getters rely on.
        ObjectsUtil.checkParameterNotNull(value, "<set-?>");
        currentValue = value;
    }

    public final void setItemId(String value) {
        ObjectsUtil.checkParameterNotNull(value, "<set-?>");
        itemId = value;
    }

    public final void setNotRecommended(boolean value) {
        notRecommended = value;
    }

    public final void setOptionId(String value) {
        ObjectsUtil.checkParameterNotNull(value, "<set-?>");
        optionId = value;
    }

    public final void setPrivacyTitle(String value) {
        ObjectsUtil.checkParameterNotNull(value, "<set-?>");
        privacyTitle = value;
    }

    public final void setPropertyKey(String value) {
        ObjectsUtil.checkParameterNotNull(value, "<set-?>");
        propertyKey = value;
    }

    public final void setPropertyValue(String value) {
        ObjectsUtil.checkParameterNotNull(value, "<set-?>");
        propertyValue = value;
    }

    public final void setSinglePrivacyTitle(String value) {
        ObjectsUtil.checkParameterNotNull(value, "<set-?>");
        singlePrivacyTitle = value;
    }
}
