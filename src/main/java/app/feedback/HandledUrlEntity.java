/*
 * Holds one handled URL as an immutable record of its encoded form, an int status and a time
 * value, with value-based equals, hashCode and toString.
 */
package app.feedback;

import com.google.gson.internal.bind.RuntimeHelpers;

import app.util.LogHelper;

public final class HandledUrlEntity {
    public final String encodedUrl;
    public final int status;
    public final long time;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("HandledURLEntity(encodedURL=");
        sb.append(this.encodedUrl);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", time=");
        return LogHelper.appendLongAndClose(sb, this.time, ")");
    }

    public HandledUrlEntity(String str, int status, long time) {
        RuntimeHelpers.j(str, "encodedURL");
        this.encodedUrl = str;
        this.status = status;
        this.time = time;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HandledUrlEntity)) {
            return false;
        }
        HandledUrlEntity handledUrlEntity = (HandledUrlEntity) obj;
        // Two entities are equal only when status and time match exactly and the encodedUrl values
        // pass RuntimeHelpers.b.
        return RuntimeHelpers.b(this.encodedUrl, handledUrlEntity.encodedUrl) && this.status == handledUrlEntity.status && this.time == handledUrlEntity.time;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination, with the long time folded by XOR-ing its high
        // and low halves. For example, status 1 and time 0 give (h*31+1)*31, where h is the hash
        // of encodedUrl.
        return ((((this.encodedUrl.hashCode() * 31) + this.status) * 31) + ((int) (this.time ^ (this.time >>> 32))));
    }
}
