package notification.model;

/**
 * Notification card types, each with a numeric code.
 */
public enum CardType {
    SUBSCRIPTION(0),
    DETECTION(1),
    RECOMMEND(2);

    public final int code;

    CardType(int code) {
        this.code = code;
    }
}
