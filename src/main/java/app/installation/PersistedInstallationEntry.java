/*
 * Immutable record of one installation: its id, registration status, auth and refresh tokens,
 * token lifetime and creation time in seconds, and an error string. Every field is final and set
 * only by the constructor. equals and hashCode both cover all seven fields, so equal entries hash
 * alike. Every field but registrationStatus may be null.
 */
package app.installation;

import app.builders.EntryBuilder;
import app.util.LogHelper;

public final class PersistedInstallationEntry {

    public final String firebaseInstallationId;

    public final RegistrationStatus registrationStatus;

    public final String authToken;

    public final String refreshToken;

    public final long expiresInSecs;

    public final long tokenCreationEpochInSecs;

    public final String fisError;

    public static final int FIS_ERROR_UNKNOWN = 0;

    static {
        // Builds a default entry; the result is not kept.
        EntryBuilder builder = new EntryBuilder();
        // Zero creation time and zero lifetime, paired with ATTEMPT_MIGRATION, describe an entry
        // with no token yet.
        builder.tokenCreationEpochInSecs = 0L;
        builder.setRegistrationStatus(RegistrationStatus.ATTEMPT_MIGRATION);
        builder.expiresInSecs = 0L;
        builder.build();
    }

    /**
     * Values are stored as passed, with no checks; a null registrationStatus is accepted here but
     * breaks equals and hashCode later.
     */
    public PersistedInstallationEntry(String firebaseInstallationId, RegistrationStatus registrationStatus,
                                      String authToken, String refreshToken, long expiresInSecs, long tokenCreationEpochInSecs, String fisError) {
        this.firebaseInstallationId = firebaseInstallationId;
        this.registrationStatus = registrationStatus;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.fisError = fisError;
    }


    @Override
    public boolean equals(Object o) {
        boolean result;
        if (o == this) {
            result = true;
        } else {
            if (o instanceof PersistedInstallationEntry) {
                PersistedInstallationEntry that = (PersistedInstallationEntry) o;
                // Nullable strings are equal when both are null or equal by equals;
                // registrationStatus is dereferenced directly, so it must be non-null on this
                // entry.
                if ((this.firebaseInstallationId != null ? this.firebaseInstallationId
                        .equals(that.firebaseInstallationId) : that.firebaseInstallationId == null) && this.registrationStatus
                        .equals(that.registrationStatus) && (this.authToken != null ? this.authToken
                        .equals(that.authToken) : that.authToken == null) && (this.refreshToken != null ? this.refreshToken
                        .equals(that.refreshToken) : that.refreshToken == null) && this.expiresInSecs == that.expiresInSecs && this.tokenCreationEpochInSecs == that.tokenCreationEpochInSecs) {
                    boolean fisErrorEquals;
                    // Breaking out of this labelled block means the error strings match and leads
                    // to the true return below; falling through to its end means they differ.
                    compareFisError:
                    {
                        if (this.fisError == null) {
                            if (that.fisError == null) {
                                break compareFisError;
                            }
                        } else if (this.fisError.equals(that.fisError)) {
                            break compareFisError;
                        }

                        fisErrorEquals = false;
                        return fisErrorEquals;
                    }
                    fisErrorEquals = true;
                    return fisErrorEquals;
                }
            }

            result = false;
        }

        return result;
    }

    @Override
    public int hashCode() {
        int h = 1;
        // Each step multiplies the running value by 1000003 and XORs in the next field's hash,
        // with null strings counting as 0, so field order changes the result; int overflow simply
        // wraps.
        int h1 = h * 1000003;
        h1 ^= this.firebaseInstallationId == null ? 0 : this.firebaseInstallationId.hashCode();
        h1 *= 1000003;
        h1 ^= this.registrationStatus.hashCode();
        h1 *= 1000003;
        h1 ^= this.authToken == null ? 0 : this.authToken.hashCode();
        h1 *= 1000003;
        h1 ^= this.refreshToken == null ? 0 : this.refreshToken.hashCode();
        h1 *= 1000003;
        long h2 = this.expiresInSecs;
        // Folds the high 32 bits into the low ones, as Long.hashCode does; for example,
        // expiresInSecs 3600 has no high bits and contributes 3600.
        h1 ^= (int)(h2 ^ h2 >>> 32);
        h1 *= 1000003;
        h2 = this.tokenCreationEpochInSecs;
        h1 ^= (int)(h2 ^ h2 >>> 32);
        h1 *= 1000003;
        h1 ^= this.fisError == null ? 0 : this.fisError.hashCode();
        return h1;
    }


    @Override
    public String toString() {
        // Fields are appended in declaration order, tokens included as they are; the error string
        // and the closing brace go to LogHelper.finishToString.
        return LogHelper.finishToString(new StringBuilder("PersistedInstallationEntry{firebaseInstallationId=").append(this.firebaseInstallationId).append(", registrationStatus=").append(this.registrationStatus).append(", authToken=").append(this.authToken).append(", refreshToken=").append(this.refreshToken).append(", expiresInSecs=").append(this.expiresInSecs).append(", tokenCreationEpochInSecs=").append(this.tokenCreationEpochInSecs).append(", fisError="), this.fisError, "}");
    }
}
