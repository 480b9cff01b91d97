/*
 * Holds one alert message's text and whether the user has ticked it; a new message starts
 * unticked.
 */
package alert;

public final class FraudAlertMsg {
    public final String content;
    public boolean checked;

    public FraudAlertMsg(String msgContent) {
        com.google.gson.internal.bind.RuntimeHelpers.j(msgContent, "msgContent");
        this.content = msgContent;
        this.checked = false;
    }
}
