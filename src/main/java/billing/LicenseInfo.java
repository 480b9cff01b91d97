package billing;

import app.icon.AppUtils;

import java.util.Date;

/**
 * The stored license as the device scan reads it: its expiry date, read from the expireDate that
 * the server last sent (none stored, or a date that can't be read, gives a null date).
 */
public final class LicenseInfo {
    public final Expiry expiry;

    public LicenseInfo(license.LicenseInfo info) {
        this.expiry = new Expiry(info == null || info.data == null ? null : info.data.expireDate);
    }

    /** The license's expiry date as the server wrote it. */
    public static final class Expiry {
        public final String text;

        public Expiry(String text) {
            this.text = text;
        }

        public Date getDate() {
            if (text == null || text.isEmpty()) {
                return null;
            }
            long millis = AppUtils.parseTimeMillis(text);
            return millis <= 0L ? null : new Date(millis);
        }
    }
}
