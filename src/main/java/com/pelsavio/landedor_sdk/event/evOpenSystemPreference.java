/*
 * Holds a seq, an action name and a URL, all null after the no-argument constructor; the setters
 * fill them in and each returns this, so a caller can chain setSeq, setActionName and setUrl in
 * any order.
 */
package com.pelsavio.landedor_sdk.event;

public class evOpenSystemPreference {

    private String seq;
    private String actionName;
    private String url;

    public evOpenSystemPreference() {
        this.seq = null;
        this.actionName = null;
        this.url = null;
    }

    public String getActionName() {
        return actionName;
    }
    public String getSeq() {
        return seq;
    }
    public String getUrl() {
        return url;
    }

    public evOpenSystemPreference setActionName(String action) {
        this.actionName = action;
        return this;
    }
    public evOpenSystemPreference setSeq(String seq) {
        this.seq = seq;
        return this;
    }
    public evOpenSystemPreference setUrl(String url) {
        this.url = url;
        return this;
    }

}
