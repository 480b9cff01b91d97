package keys;

/**
 * A small callback chosen by kind. Kind 19 is installed as the log collector's hook
 * (com.bumptech.glide.CommonHelpers.logCallbacks): while it is set, the collected logs are filed under the product's
 * name.
 */
public final class KeyCallbacks {
    public static final String PRODUCT_LOG_NAME = "Mobile_Security";

    public final int kind;

    public KeyCallbacks(int kind) {
        this.kind = kind;
    }

    public String logName() {
        return PRODUCT_LOG_NAME;
    }
}
