/*
 * Holds the state of a dialog that shows privacy items: a dialog type, optional edit text, and the
 * item list. Callers set the type and the list, then call initData. initData stores the same list
 * reference in the "all" or "one" slot chosen by the type. Reads and updates go through
 * getPrivacyItemData, so an update is seen through whichever slot shares that list.
 */
package com.pelsavio.socialprivacyscanner.presenter;

import com.google.gson.internal.bind.ObjectsUtil;
import com.pelsavio.socialprivacyscanner.model.PrivacyItemData;

import java.util.List;

public final class CustomAlertDialogPresenter {
    /**
     * Types 0 and 2 mean "improve all" and types 1 and 3 mean "improve one". Any other value
     * matches neither, and initData then fills no slot.
     */
    private int dialogType;
    private String editTextContent;
    private List<PrivacyItemData> allConcernList;
    private List<PrivacyItemData> singleConcernOptionList;
    public List<PrivacyItemData> privacyItemData;

    public final int getDialogType() {
        return dialogType;
    }

    public final String getEditTextContent() {
        return editTextContent;
    }

    /**
     * Returns the single-item title of the first entry, or "" when initData never filled the
     * one-item slot. When that slot is set, it must hold at least one item, because get(0) is
     * called without a size check.
     */
    public final String getImproveOneTitle() {
        List<PrivacyItemData> list = singleConcernOptionList;
        String title;
        if (list != null) {
            PrivacyItemData data = list.get(0);
            if (data != null) {
                title = data.getSinglePrivacyTitle();
                if (title != null) {
                    return title;
                }
            }
        }
        title = "";
        return title;
    }

    public final PrivacyItemData getItemInPosition(int i) {
        return (PrivacyItemData) getPrivacyItemData().get(i);
    }

    /**
     * Throws through ObjectsUtil when setPrivacyItemData was never called, so every method that
     * reads items needs the list set first.
     */
    public final List<PrivacyItemData> getPrivacyItemData() {
        List<PrivacyItemData> list = this.privacyItemData;
        if (list != null) {
            return list;
        }
        ObjectsUtil.throwUninitializedProperty("privacyItemData");
        throw null;
    }

    /**
     * Must run after both setDialogType and setPrivacyItemData. It assigns the reference itself,
     * so the slot and the item list are one object.
     */
    public final void initData() {
        if (isImproveAllType()) {
            allConcernList = getPrivacyItemData();
        } else if (isImproveOneType()) {
            singleConcernOptionList = getPrivacyItemData();
        }
    }

    public final boolean isImproveAllType() {
        int i = dialogType;
        return i == 0 || i == 2;
    }

    public final boolean isImproveOneType() {
        int i = dialogType;
        return i == 1 || i == 3;
    }

    public final void setDialogType(int i) {
        dialogType = i;
    }

    public final void setEditTextContent(String content) {
        editTextContent = content;
    }

    public final void setPrivacyItemData(List<PrivacyItemData> list) {
        ObjectsUtil.checkParameterNotNull(list, "<set-?>");
        privacyItemData = list;
    }

    /**
     * Changes the current value of item i in place, so the change also shows in the slot that
     * initData filled.
     */
    public final void updateItemInPosition(String privacyTitle, int i) {
        ObjectsUtil.checkParameterNotNull(privacyTitle, "privacyTitle");
        ((PrivacyItemData) getPrivacyItemData().get(i)).setCurrentValue(privacyTitle);
    }
}
