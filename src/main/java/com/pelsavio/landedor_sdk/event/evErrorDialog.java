/*
 * Holds three strings, a title, content and confirm-button text, all null until set; each setter
 * returns this so a dialog's text can be built in one chained expression.
 */
package com.pelsavio.landedor_sdk.event;

public class evErrorDialog {
    String Title;
    String Content;
    String ConfirmButton;

    public String getConfirmButton() {
        return ConfirmButton;
    }
    public String getContent() {
        return Content;
    }
    public String getTitle() {
        return Title;
    }
    public evErrorDialog setConfirmButton(String confirmButton) {
        this.ConfirmButton = confirmButton;
        return this;
    }
    public evErrorDialog setContent(String content) {
        this.Content = content;
        return this;
    }
    public evErrorDialog setTitle(String title) {
        this.Title = title;
        return this;
    }
}
