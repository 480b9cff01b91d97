package com.pelsavio.tmmssuite.wtp.accessibility;

import android.accessibilityservice.AccessibilityService;

import com.pelsavio.android.base.accessibility.ChildAccessibilityBase;

import uievent.PopupEvent;
import app.report2.ShowToastEvent;

import bus.EventBus;

/**
 * Accessibility handler base that sends popup and toast requests through the event bus rather than
 * showing UI itself.
 */
public class BaseAccessibility extends ChildAccessibilityBase {

    public BaseAccessibility(AccessibilityService service, int workOnSdk) {
        super(service, workOnSdk);
    }

    public static void showOrHidePopUpWindow(String text1, String text2, boolean immediatelyShow, boolean needShow) {
        EventBus.getInstance().post(new PopupEvent(text1, text2, immediatelyShow, needShow));
    }

    /**
     * Posts a toast event for the URL only when shouldShowToast allows it.
     */
    public static void tryShowToast(String url) {
        if (shouldShowToast(url)) {
            EventBus.getInstance().post(new ShowToastEvent(url));
        }
    }
}
