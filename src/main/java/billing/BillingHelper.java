package billing;

import com.tencent.mmkv.MMKV;

import app.coroutine.BillingCache;

/**
 * Billing state that follows license changes: the product cache is checked again, and the license
 * type reported to telemetry gets a suffix for a subscription in trouble (from the last Play
 * subscription notice that PaymentStatusNotifier kept).
 */
public final class BillingHelper {
    private BillingHelper() {
    }

    /**
     * After a license change: the cached products are dropped when the account (or the locale)
     * changed.
     */
    public static void refresh() {
        BillingCache.validateCache();
    }

    /**
     * "_GP" in the grace period, "_AH" on account hold, "_PAUSED" when paused, else "".
     */
    public static String getBillingSuffix() {
        String type = MMKV.mmkvWithID("payment_status").decodeString("lastTimeIAPNotificationType", null);
        if (type == null) {
            return "";
        }
        switch (type) {
            case "SUBSCRIPTION_IN_GRACE_PERIOD":
                return "_GP";
            case "SUBSCRIPTION_ON_HOLD":
                return "_AH";
            case "SUBSCRIPTION_PAUSED":
                return "_PAUSED";
            default:
                return "";
        }
    }
}
