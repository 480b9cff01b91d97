/*
 * Stores a package's name, version name, caller-supplied trust flag and a set of SHA-512 digests
 * of its signing signatures. equals and hashCode compare by all four of these values. Two captures
 * of the same unchanged package therefore compare equal.
 */
package app.signature;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import hashing.HashUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

public final class AppSignatureInfo {
    public final String packageName;
    public final String versionName;
    public final Set signatureHashes;
    public final Boolean trusted;

    public AppSignatureInfo(PackageInfo pkgInfo, boolean signatureValid)
        throws NoSuchAlgorithmException {
        String pkgName = pkgInfo.packageName;
        // Must be non-null: iterating a null array throws NullPointerException, so the PackageInfo
        // has to have been fetched with signatures included.
        Signature[] signatures = pkgInfo.signatures;
        // A set, so identical signatures collapse to one entry and signature order does not affect
        // equality.
        HashSet<String> hashes = new HashSet<>();
        for (Signature signature : signatures) {
            String hash;
            try {
                // Flag 10 is Base64.URL_SAFE | Base64.NO_WRAP, giving one line with '-' and '_'
                // instead of '+' and '/'.
                hash = Base64.encodeToString(MessageDigest.getInstance("SHA-512").digest(signature.toByteArray()), 10);
            } catch (NoSuchAlgorithmException e) {
                // Converts the checked exception to an unchecked one, so the constructor's
                // declared NoSuchAlgorithmException is never actually thrown from here.
                throw new IllegalStateException("Platform does not supportSHA-512 hashing");
            }
            hashes.add(hash);
        }
        String version = pkgInfo.versionName;
        this.packageName = pkgName;
        this.signatureHashes = hashes;
        this.versionName = version;
        this.trusted = signatureValid;
    }

    @Override
    public final int hashCode() {
        int prime = 92821;
        int result = packageName.hashCode() * prime;
        result = HashUtils.hashMix(versionName, result, prime);
        // Adds 1 when trusted is true and 0 otherwise.
        result += trusted ? 1 : 0;
        for (Object hash : signatureHashes) {
            result = prime * result + ((String) hash).hashCode();
        }
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || !(obj instanceof AppSignatureInfo)) return false;
        AppSignatureInfo other = (AppSignatureInfo) obj;
        if (
            !packageName.equals(other.packageName) ||
            (versionName == null ? other.versionName != null : !versionName.equals(other.versionName)) ||
            trusted != other.trusted ||
            !signatureHashes.equals(other.signatureHashes)
        ) return false;
        return true;
    }
}
