package app.net;

/**
 * Builds the text form of an IPv6 address for AccountUtils.canonicalizeHost: ':' separators and
 * 16-bit groups written in lower-case hex without leading zeros.
 */
public final class AddressBuilder {
    private final StringBuilder text = new StringBuilder();

    public AddressBuilder appendChar(int c) {
        text.append((char) c);
        return this;
    }

    public AddressBuilder appendHexShort(int group) {
        text.append(Integer.toHexString(group & 0xffff));
        return this;
    }

    public String build() {
        return text.toString();
    }

    @Override
    public String toString() {
        return build();
    }
}
