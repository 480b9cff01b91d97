/*
 * Carries title, content and confirm strings that start null because the empty constructor assigns
 * nothing; the setters return this for chaining, and the getters read the fields, declared at the
 * bottom, back unchanged.
 */
package com.pelsavio.landedor_sdk.event;

public class evFailedDialog {

    public evFailedDialog() {

    }

    public String getConfirm() {
        return confirm;
    }

    public String getContent() {
        return content;
    }


    public String getTitle() {
        return title;
    }


    public evFailedDialog setConfirm(String confirm) {
        this.confirm = confirm;
        return this;
    }

    public evFailedDialog setContent(String content) {
        this.content = content;
        return this;
    }


    public evFailedDialog setTitle(String title) {
        this.title = title;
        return this;
    }


    private String title;
    private String content;
    private String confirm;
}
