/*
 * A class with no fields; instances carry only their type, no data.
 */
package com.pelsavio.landedor_sdk.event;

public class evShowFeedbackDialog {

    public evShowFeedbackDialog() {
    }
}
