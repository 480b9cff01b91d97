package app.symenix;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Sender handling for the fraud SMS check: the e-mail address pattern that tells an e-mail sender
 * from a phone number, the log of senders seen since the last daily report, and opening the SMS
 * conversation with a sender.
 */
public final class PhoneNumberPatterns {
    private PhoneNumberPatterns() {}

    /** The same pattern as android.util.Patterns.EMAIL_ADDRESS. */
    public static final Pattern EMAIL_ADDRESS = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
                    + "\\@"
                    + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                    + "("
                    + "\\."
                    + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}"
                    + ")+");

    /**
     * Senders seen since the log was last sent, split by ','; each sender is kept once. The daily
     * alarm sends and empties it.
     */
    public static final StringBuilder senderLog = new StringBuilder();

    /** Adds the sender to {@link #senderLog} unless it is empty or already there. */
    public static void pushPhoneNumberToList(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        synchronized (senderLog) {
            String log = "," + senderLog + ",";
            if (log.contains("," + address + ",")) {
                return;
            }
            if (senderLog.length() > 0) {
                senderLog.append(',');
            }
            senderLog.append(address);
        }
    }

    /** Opens the SMS app on the conversation with the sender. */
    public static void launchSms(Context context, String sender) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(sender)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // No SMS app takes the intent: nothing to open.
            e.printStackTrace();
        }
    }
}
