package common;

/**
 * The state change posted after a purchase or sign-in check: five flags, in the order the
 * callers give them (the third is the fraud-consent flag).
 */
public final class CommonEvent {
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean isFraudConsent;
    public final boolean fourthFlag;
    public final boolean fifthFlag;

    public CommonEvent(boolean firstFlag, boolean secondFlag, boolean isFraudConsent, boolean fourthFlag, boolean fifthFlag) {
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.isFraudConsent = isFraudConsent;
        this.fourthFlag = fourthFlag;
        this.fifthFlag = fifthFlag;
    }

    @Override
    public String toString() {
        return "CommonEvent(" + firstFlag + ", " + secondFlag + ", " + isFraudConsent + ", " + fourthFlag + ", " + fifthFlag + ")";
    }
}
