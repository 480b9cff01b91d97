package report;

/**
 * The exception record ThrowableBuilder builds: type, frames and overflow count are always set,
 * reason and cause may be null.
 */
public final class ThrowableModel extends ErrorInfo {
    public final String type;
    public final String reason;
    public final ItemList frames;
    public final ErrorInfo causedBy;
    public final int overflowCount;

    public ThrowableModel(String type, String reason, ItemList frames, ErrorInfo causedBy, int overflowCount) {
        this.type = type;
        this.reason = reason;
        this.frames = frames;
        this.causedBy = causedBy;
        this.overflowCount = overflowCount;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public ItemList getFrames() {
        return frames;
    }

    @Override
    public ErrorInfo getCausedBy() {
        return causedBy;
    }

    @Override
    public int getOverflowCount() {
        return overflowCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ErrorInfo)) {
            return false;
        }
        ErrorInfo other = (ErrorInfo) obj;
        return type.equals(other.getType())
                && (reason == null ? other.getReason() == null : reason.equals(other.getReason()))
                && frames.equals(other.getFrames())
                && (causedBy == null ? other.getCausedBy() == null : causedBy.equals(other.getCausedBy()))
                && overflowCount == other.getOverflowCount();
    }

    @Override
    public int hashCode() {
        int h = 1000003;
        h = (h * 1000003) ^ type.hashCode();
        h = (h * 1000003) ^ (reason == null ? 0 : reason.hashCode());
        h = (h * 1000003) ^ frames.hashCode();
        h = (h * 1000003) ^ (causedBy == null ? 0 : causedBy.hashCode());
        return (h * 1000003) ^ overflowCount;
    }

    @Override
    public String toString() {
        return "Exception{type=" + type + ", reason=" + reason + ", frames=" + frames + ", causedBy=" + causedBy + ", overflowCount=" + overflowCount + "}";
    }
}
