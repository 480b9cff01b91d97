/*
 * Static helpers for a security app: building and opening support, help and legal page addresses,
 * counting failed app-unlock attempts and broadcasting a picture request, turning host names and
 * IP literals into canonical text, and mapping SKU codes to package records. Most address getters
 * pass through getSupportUrl. It returns a fixed address, fills a FAQ string resource with an id,
 * or fills the knowledge-base template resource with the caller's form, a product code, the link
 * id and a locale. canonicalizeHost depends on parseIpv6 to decode IPv6 text and on AddressBuilder
 * to print the compressed form. The mutable static fields are shared by every caller in the
 * process; only holdEvents is volatile.
 */
package app.common2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.callblock.LocaleMapper;
import app.common.AppUtils;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.TmmsLogger2;
import app.helpers.PerfLogger;
import app.hex.HexUtils;
import lazy.LazyValue;
import app.net.AddressBuilder;
import app.net.AppInfoItem;
import app.prefs.AppPrefs;
import app.snap.SnapConstants;
import text.StringUtils2;
import events.UpdateTask;
import app.setup.SssPkgInfo;
import jalnobex.A11yEventInfo;
import jalnobex.MarsConfig;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import java.net.IDN;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

/**
 * Declared abstract so it is not instantiated; every member is static.
 */
public abstract class AccountUtils {
    public static A11yEventInfo appConfig;
    /**
     * Wall-clock millis of the last picture broadcast in handleUnlockFailure; it stays 0 until the
     * first one, so the 10-second gap check passes on the first qualifying failure.
     */
    public static long lastFailureTime = 0;
    /**
     * Failed unlocks counted since the last picture broadcast; it only grows while the snoop
     * camera preference is on and is reset to 0 after each broadcast.
     */
    public static int failedAttempts = 0;
    /**
     * Cached manifest flag: null means not read yet. A failed lookup leaves it null, so the next
     * call tries the package manager again.
     */
    public static Boolean perfLogcatEnabled;
    public static boolean debugLoggingEnabled = false;
    /** While set, the app lock holds accessibility events instead of acting on them. */
    public static volatile boolean holdEvents = false;
    /** The last accessibility event held while holdEvents was set. */
    public static A11yEventInfo heldEvent;
    /** State of the app lock screen (0 when no lock screen is up). */
    public static int lockScreenState = 0;

    /**
     * A TypedArray obtained with one of these attribute arrays is indexed by position in the
     * array, so reordering or inserting entries shifts the index of every later attribute.
     */
    public static final int[] vectorDrawableAttrs = {android.R.attr.name, android.R.attr.tint,
            android.R.attr.height, android.R.attr.width, android.R.attr.alpha, android.R.attr.autoMirrored,
            android.R.attr.tintMode, android.R.attr.viewportWidth, android.R.attr.viewportHeight};
    public static final int[] vectorDrawableGroupAttrs = {android.R.attr.name, android.R.attr.pivotX,
            android.R.attr.pivotY, android.R.attr.scaleX, android.R.attr.scaleY, android.R.attr.rotation,
            android.R.attr.translateX, android.R.attr.translateY};
    public static final int[] vectorDrawablePathAttrs = {android.R.attr.name, android.R.attr.fillColor,
            android.R.attr.pathData, android.R.attr.strokeColor, android.R.attr.strokeWidth,
            android.R.attr.trimPathStart, android.R.attr.trimPathEnd, android.R.attr.trimPathOffset,
            android.R.attr.strokeLineCap, android.R.attr.strokeLineJoin, android.R.attr.strokeMiterLimit,
            android.R.attr.strokeAlpha, android.R.attr.fillAlpha, android.R.attr.fillType};
    public static final int[] vectorDrawableClipPathAttrs = {android.R.attr.name, android.R.attr.pathData,
            android.R.attr.fillType};
    public static final int[] animatedVectorDrawableAttrs = {android.R.attr.drawable};
    public static final int[] animatedVectorDrawableTargetAttrs = {android.R.attr.name, android.R.attr.animation};
    public static final int[] animatorAttrs = {android.R.attr.interpolator, android.R.attr.duration,
            android.R.attr.startOffset, android.R.attr.repeatCount, android.R.attr.repeatMode,
            android.R.attr.valueFrom, android.R.attr.valueTo, android.R.attr.valueType};
    public static final int[] animatorSetAttrs = {android.R.attr.ordering};
    public static final int[] propertyValuesHolderAttrs = {android.R.attr.valueFrom, android.R.attr.valueTo,
            android.R.attr.valueType, android.R.attr.propertyName};
    public static final int[] keyframeAttrs = {android.R.attr.value, android.R.attr.interpolator,
            android.R.attr.valueType, android.R.attr.fraction};
    public static final int[] propertyAnimatorAttrs = {android.R.attr.propertyName, android.R.attr.pathData,
            android.R.attr.propertyXName, android.R.attr.propertyYName};
    public static final String[] messengerPackages = {"com.facebook.orca"};

    /**
     * Opens the "Full" support page for str through a browsable VIEW intent; when no activity can
     * handle it, the failure is only logged and the method returns normally.
     */
    public static void openSupportLink(final Context context, final String str) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setData(Uri.parse(getSupportUrl(context, "Full", str)));
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            TmmsLogger2.errorTagged("Open More Link", " no browser could be opened for link");
        }
    }

    /**
     * Same flow as openSupportLink, but asks getSupportUrl for the "SERVICE" form and starts the
     * intent from the fragment's activity.
     */
    public static void openMoreLink(final FragmentActivity fragmentActivity, final String str) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setData(Uri.parse(getSupportUrl(fragmentActivity, "SERVICE", str)));
            fragmentActivity.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            TmmsLogger2.errorTagged("Open More Link", " no browser could be opened for link");
        }
    }

    /**
     * Reads a boolean from the application's manifest meta-data once and caches it. A
     * NullPointerException is caught because metaData is null when the manifest declares no
     * meta-data at all.
     */
    public static boolean isPerfLogcatEnabled(Context context) {
        Boolean bool = perfLogcatEnabled;
        if (bool != null) {
            return bool.booleanValue();
        }
        try {
            Boolean valueOf = Boolean.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean("firebase_performance_logcat_enabled", false));
            perfLogcatEnabled = valueOf;
            return valueOf.booleanValue();
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            PerfLogger.getInstance().logDebug("No perf logcat meta data found " + e.getMessage());
            return false;
        }
    }

    /**
     * Called on each failed unlock of pkgName: it counts the failure, queues an UpdateTask, and at
     * most once per threshold of failures asks for a picture via a local broadcast.
     */
    public static void handleUnlockFailure(Context context, String pkgName) {
        int shouldSnap;
        // Both arguments are checked for null first, so a null argument throws before any counter
        // changes.
        RuntimeHelpers.j(pkgName, "pkgName");
        RuntimeHelpers.j(context, "context");
        if (AppPrefs.isSnoopCameraEnabled()) {
            failedAttempts++;
        }
        // Posted on every failure, whether or not a picture is taken.
        EventBus.postOnIo(CoroutineJobs.getInstance(), new UpdateTask());
        String incorrectAttempts = AppPrefs.getIncorrectAttempts();
        RuntimeHelpers.i(incorrectAttempts, "getIncorrectAttempts()");
        // The threshold is stored as text, so a non-numeric preference makes parseInt throw
        // NumberFormatException here.
        final int parseInt = Integer.parseInt(incorrectAttempts);
        // A picture is taken only when the count is a multiple of the threshold, more than 10000
        // ms have passed since the last picture, and the camera preference is on. Example:
        // threshold 3, count 3, last picture 20 s ago gives 3 % 3 == 0 and 20000 > 10000, so it
        // snaps. If the last one was 5 s ago, no snap; the count keeps growing and the next chance
        // comes at 6.
        if (failedAttempts % parseInt != 0 || System.currentTimeMillis() - lastFailureTime <= 10000 || !AppPrefs.isSnoopCameraEnabled()) {
            shouldSnap = 0;
        } else {
            shouldSnap = 1;
        }
        if (shouldSnap != 0) {
            Intent intent = new Intent();
            intent.setAction("UNLOCK_APP_FAILURE_TAKE_PICTURE");
            // Names starting with "_" are reported as the app's own package instead.
            if (StringUtils2.startsWith(pkgName, "_", false)) {
                pkgName = "com.pelsavio.tmmssuite.oemnttw.jp";
            }
            intent.putExtra("SnapReason", pkgName);
            int snapFlag = SnapConstants.snapFlag;
            // A local broadcast is delivered only to receivers registered in this process.
            AppUtils.sendLocalBroadcast(context, intent);
            // The timer and counter are reset only after a broadcast, so a skipped snap keeps its
            // count.
            lastFailureTime = System.currentTimeMillis();
            failedAttempts = 0;
        }
    }

    /**
     * Saturating narrowing: 3_000_000_000L gives Integer.MAX_VALUE, -3_000_000_000L gives
     * Integer.MIN_VALUE, and -5L stays -5.
     */
    public static int toIntClamped(final long value) {
        if (value > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        if (value < -2147483648L) {
            return -2147483648;
        }
        return (int) value;
    }

    // Returns the canonical form of an IP literal or the lower-cased ASCII form of a host name; null if invalid.
    public static final String canonicalizeHost(String host) {
        // Null check on the receiver; a null host throws here.
        RuntimeHelpers.j(host, "<this>");
        // A host name cannot contain ':', so any colon means the text is treated as an IPv6
        // literal.
        boolean containsColon = StringUtils2.contains(host, ":", false);
        if (containsColon) {
            InetAddress inetAddress;
            // For a bracketed form such as "[::1]", the bounds passed to parseIpv6 skip the
            // brackets; unbracketed text is decoded whole.
            if (StringUtils2.startsWith(host, "[", false) && StringUtils2.endsWith(host, "]", false)) {
                inetAddress = parseIpv6(1, host.length() - 1, host);
            } else {
                inetAddress = parseIpv6(0, host.length(), host);
            }
            if (inetAddress == null) {
                return null;
            }
            byte[] address = inetAddress.getAddress();
            // A 16-byte address is printed by hand so that the longest zero run becomes "::".
            if (address.length == 16) {
                // Find the longest run of zero groups (at least two groups) to collapse into "::".
                int longestRunOffset = -1;
                int longestRunLength = 0;
                int runEnd;
                // Walks the address two bytes (one group) at a time. After each run, the next
                // start skips the group that ended it. runLength >= 4 means at least two zero
                // groups, since a single zero group is never collapsed. The strict > keeps the
                // first of two equally long runs: for groups A:B:0:0:C:0:0:D the run at offset 4
                // wins, giving A:B::C:0:0:D.
                for (int runStart = 0; runStart < address.length; runStart = runEnd + 2) {
                    runEnd = runStart;
                    // runEnd is always even, so runEnd < 16 keeps runEnd + 1 within the array.
                    while (runEnd < 16 && address[runEnd] == 0 && address[runEnd + 1] == 0) {
                        runEnd += 2;
                    }
                    int runLength = runEnd - runStart;
                    if (runLength > longestRunLength && runLength >= 4) {
                        longestRunLength = runLength;
                        longestRunOffset = runStart;
                    }
                }
                int index = 0;
                AddressBuilder manager = new AddressBuilder();
                // Each group after the first is preceded by ':'. At the run start one ':' is
                // written and the run is skipped, and the next group adds its own ':'. So a run in
                // the middle yields "::", and a run at offset 0 yields "::" before the first
                // printed group.
                while (index < address.length) {
                    if (index == longestRunOffset) {
                        manager.appendChar(58);
                        index += longestRunLength;
                        // When the run reaches the end there is no following group to supply the
                        // second colon, so it is written here: A:B:C:D:E:F:0:0 becomes
                        // A:B:C:D:E:F::.
                        if (index == 16) {
                            manager.appendChar(58);
                        }
                    } else {
                        if (index > 0) {
                            manager.appendChar(58);
                        }
                        byte high = address[index];
                        byte[] hexDigits = HexUtils.hexDigits;
                        // Masking each byte with 0xff undoes sign extension before joining: bytes
                        // 0x20 and 0x01 become group 0x2001, and 0xFF alone stays 255 rather than
                        // -1.
                        manager.appendHexShort((high & 0xff) << 8 | address[index + 1] & 0xff);
                        index += 2;
                    }
                }
                return manager.build();
            } else if (address.length == 4) {
                return inetAddress.getHostAddress();
            } else {
                // parseIpv6 always builds a 16-byte array, and getByAddress yields only 4- or
                // 16-byte addresses, so this branch marks a case the decoder does not produce.
                throw new AssertionError("Invalid IPv6 address: '" + host + "'");
            }
        }
        try {
            // IDN.toASCII turns Unicode labels into their ASCII-compatible form and throws
            // IllegalArgumentException on invalid input, which the catch below turns into null.
            String asciiString = IDN.toASCII(host);
            RuntimeHelpers.i(asciiString, "toASCII(host)");
            Locale US = Locale.US;
            RuntimeHelpers.i(US, "US");
            // Locale.US keeps lowercasing independent of the device locale, where rules such as
            // the Turkish dotless i would change the result.
            String lowercaseString = asciiString.toLowerCase(US);
            RuntimeHelpers.i(lowercaseString, "this as java.lang.String).toLowerCase(locale)");
            if (lowercaseString.length() == 0) {
                return null;
            }
            for (int index = 0; index < lowercaseString.length(); index++) {
                char charAt = lowercaseString.charAt(index);
                // Rejects control characters (31 and below), DEL and anything above, and each
                // character in the listed set, since those cannot appear in a host name.
                if (RuntimeHelpers.compare(charAt, 31) <= 0 || RuntimeHelpers.compare(charAt, 127) >= 0 || StringUtils2.indexOf(" #%/:?@[\\]", charAt, 0, false, 6) != -1) {
                    return null;
                }
            }
            return lowercaseString;
        } catch (IllegalArgumentException unused) {
            return null;
        }
    }

    // Decodes an IPv6 literal between pos and limit, allowing "::" and a trailing IPv4 part; null if malformed.
    public static final InetAddress parseIpv6(int pos, int limit, String input) {
        // Bytes are written left to right at offset b. compressionIndex records where "::"
        // occurred, and groupOffset marks where the current group's text starts.
        try {
            byte[] address = new byte[16];
            int b = 0;
            int compressionIndex = -1;
            int groupOffset = -1;
            while (pos < limit) {
                // More text after 16 bytes are filled means too many groups.
                if (b == 16) {
                    return null;
                }
                int afterColons = pos + 2;
                // A second "::" makes the address ambiguous, so it is rejected.
                if (afterColons <= limit && StringUtils2.regionStartsWith(input, pos, "::", false)) {
                    if (compressionIndex != -1) {
                        return null;
                    }
                    // "::" stands for at least one zero group, so b moves past two zero bytes
                    // before compressionIndex is set. This is why eight groups plus "::" fail the
                    // b == 16 check above.
                    b += 2;
                    compressionIndex = b;
                    // Text ending in "::" stops here; the trailing zeros are filled in by the
                    // shift after the loop.
                    if (afterColons == limit) {
                        break;
                    }
                    groupOffset = afterColons;
                } else {
                    // Only the very first group may start without a delimiter; every later one
                    // needs ':' or, for the IPv4 tail, '.'.
                    if (b != 0) {
                        if (!StringUtils2.regionStartsWith(input, pos, ":", false)) {
                            if (StringUtils2.regionStartsWith(input, pos, ".", false)) {
                                // Trailing dotted IPv4 part replaces the last group written.
                                int addressOffset = b - 2;
                                int octetIndex = addressOffset;
                                int ipv4Valid;
                                nextOctet:
                                while (true) {
                                    invalid:
                                    {
                                        if (groupOffset < limit) {
                                            if (octetIndex != 16) {
                                                // Every octet after the first must be preceded by a
                                                // '.'.
                                                if (octetIndex != addressOffset) {
                                                    if (input.charAt(groupOffset) != '.') {
                                                        break invalid;
                                                    }
                                                    groupOffset++;
                                                }
                                                int digitPos = groupOffset;
                                                int octet = 0;
                                                while (true) {
                                                    if (digitPos < limit) {
                                                        char charAt = input.charAt(digitPos);
                                                        if (RuntimeHelpers.compare(charAt, 48) >= 0 && RuntimeHelpers.compare(charAt, 57) <= 0) {
                                                            // A digit after a leading 0 is rejected, so "01" is
                                                            // invalid; a single "0" is allowed.
                                                            if (octet == 0 && groupOffset != digitPos) {
                                                                break;
                                                            }
                                                            octet = octet * 10 + charAt - 48;
                                                            // Octets are limited to 0..255; "256" fails here.
                                                            if (octet > 255) {
                                                                break;
                                                            }
                                                            digitPos++;
                                                            continue;
                                                        }
                                                    }
                                                    // A '.' not followed by a digit, or a trailing '.',
                                                    // leaves an empty octet and is rejected.
                                                    if (digitPos - groupOffset == 0) {
                                                        break;
                                                    }
                                                    address[octetIndex] = (byte) octet;
                                                    octetIndex++;
                                                    groupOffset = digitPos;
                                                    continue nextOctet;
                                                }
                                            }
                                        } else if (octetIndex == addressOffset + 4) {
                                            ipv4Valid = 1;
                                            break;
                                        }
                                    }
                                    ipv4Valid = 0;
                                    break;
                                }
                                if (ipv4Valid == 0) {
                                    return null;
                                }
                                // Two bytes were rewound and four written, so b grows by 2 net,
                                // and parsing ends because the IPv4 part must be last.
                                b += 2;
                                break;
                            }
                            return null;
                        }
                        pos++;
                    }
                    groupOffset = pos;
                }
                pos = groupOffset;
                int groupValue = 0;
                for (; pos < limit; pos++) {
                    int hexDigit = HexUtils.getHexDigit(input.charAt(pos));
                    if (hexDigit == -1) {
                        break;
                    }
                    groupValue = (groupValue << 4) + hexDigit;
                }
                int groupLength = pos - groupOffset;
                // An empty group such as ":::" or one longer than four hex digits is rejected.
                if (groupLength == 0 || groupLength > 4) {
                    return null;
                }
                int next = b + 1;
                address[b] = (byte) ((groupValue >>> 8) & 255);
                b = next + 1;
                address[next] = (byte) (groupValue & 255);
            }
            // Fewer than 16 bytes is valid only with "::". The bytes after compressionIndex move
            // to the end and the gap is zeroed. For "1::2", b is 6 and compressionIndex is 4, so
            // bytes 4..5 move to 14..15 and bytes 4..13 become zero.
            if (b != 16) {
                if (compressionIndex == -1) {
                    return null;
                }
                int compressedLength = b - compressionIndex;
                System.arraycopy(address, compressionIndex, address, 16 - compressedLength, compressedLength);
                Arrays.fill(address, compressionIndex, (16 - b) + compressionIndex, (byte) 0);
            }
            return InetAddress.getByAddress(address);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Searches the first segments.length entries of directory, which must be sorted ascending, for
     * pos + 1, and returns the index of the first entry greater than pos. With directory [3, 7,
     * 10]: pos 5 searches 6, misses, and ~index gives insertion point 1; pos 6 finds 7 at index 1.
     */
    public static final int findSegmentIndex(final AppInfoItem appInfoItem, final int pos) {
        RuntimeHelpers.j(appInfoItem, "<this>");
        int index = Arrays.binarySearch(appInfoItem.directory, 0, appInfoItem.segments.length, pos + 1);
        return index < 0 ? ~index : index;
    }

    /**
     * Returns null for a null, empty or unknown code. In the table, each name containing Premium
     * passes 2 as the first argument and each Standard name passes 1. The second argument is 1 for
     * names without a store suffix, and is shared by all names ending in the same store suffix.
     */
    public static final SssPkgInfo productForSku(final String str) {
        boolean isEmpty;
        if (str != null && str.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        // The guard must come before the switch, because switching on a null String throws
        // NullPointerException.
        if (isEmpty) {
            return null;
        }
        switch (str) {
            case "30":
                return new SssPkgInfo(2, 1, str, "Virusbuster Total Security Premium 3year POSA");
            case "35":
                return new SssPkgInfo(2, 1, str, "Virusbuster Total Security Premium 1year POSA");
            case "36":
                return new SssPkgInfo(1, 1, str, "Virusbuster Total Security Standard 3year PKG");
            case "37":
                return new SssPkgInfo(1, 1, str, "Virusbuster Total Security Standard 1year PKG");
            case "43":
                return new SssPkgInfo(2, 2, str, "Virusbuster Total Security Premium (Free Dial) 3year \u201dPurchase w/PC\" POSA NORTHSTAR STORES");
            case "44":
                return new SssPkgInfo(2, 2, str, "Virusbuster Total Security Premium 1year \u201dPurchase w/PC\" PKG NORTHSTAR STORES");
            case "45":
                return new SssPkgInfo(1, 2, str, "Virusbuster Total Security Standard 3year \u201dPurchase w/PC\" PKG NORTHSTAR STORES");
            case "46":
                return new SssPkgInfo(1, 2, str, "Virusbuster Total Security Standard 1year \u201dPurchase w/PC\" PKG NORTHSTAR STORES");
            case "47":
                return new SssPkgInfo(2, 3, str, "Virusbuster Total Security Premium (Free Dial) 3year \u201dPurchase w/PC\" POSA BLUEWAVE");
            case "48":
                return new SssPkgInfo(2, 3, str, "Virusbuster Total Security Premium 1year \u201dPurchase w/PC\" PKG BLUEWAVE");
            case "49":
                return new SssPkgInfo(1, 3, str, "Virusbuster Total Security Standard 3year \u201dPurchase w/PC\" PKG BLUEWAVE");
            case "50":
                return new SssPkgInfo(1, 3, str, "Virusbuster Total Security Standard 1year \u201dPurchase w/PC\" PKG BLUEWAVE");
            case "51":
                return new SssPkgInfo(1, 1, str, "Virusbuster Total Security Standard 1year \"Purchase w/PC\" PKG");
            case "52":
                return new SssPkgInfo(1, 1, str, "Virusbuster Total Security Standard 3year \"Purchase w/PC\" PKG");
            case "53":
                return new SssPkgInfo(1, 1, str, "Virusbuster Total Security Standard 4year \"Purchase w/PC\" Campus PKG");
            case "54":
                return new SssPkgInfo(1, 1, str, "Virusbuster Total Security Standard Support Serial 1year");
            case "55":
                return new SssPkgInfo(1, 1, str, "Virusbuster Total Security Standard Support Serial 3year");
            case "56":
                return new SssPkgInfo(1, 1, str, "Virusbuster Total Security Standard Support Serial 5year");
            case "57":
                return new SssPkgInfo(2, 1, str, "Virusbuster Total Security Premium 1year \"Purchase w/PC\" PKG");
            case "58":
                return new SssPkgInfo(2, 1, str, "Virusbuster Total Security Premium 3year \"Purchase w/PC\" PKG");
            case "59":
                return new SssPkgInfo(2, 2, str, "Virusbuster Total Security Premium 3year \u201dPurchase w/PC\" PKG NORTHSTAR STORES");
            case "60":
                return new SssPkgInfo(1, 2, str, "Virusbuster Total Security Standard 4year \u201dPurchase w/PC\" Campus PKG NORTHSTAR STORES");
            case "61":
                return new SssPkgInfo(2, 3, str, "Virusbuster Total Security Premium 3year \u201dPurchase w/PC\" PKG BLUEWAVE");
            case "62":
                return new SssPkgInfo(1, 3, str, "Virusbuster Total Security Standard 4year \u201dPurchase w/PC\" Campus PKG BLUEWAVE");
            case "63":
                return new SssPkgInfo(2, 4, str, "Virusbuster Total Security Premium 1year \u201dPurchase w/PC\" PKG EASTGATE");
            case "64":
                return new SssPkgInfo(2, 4, str, "Virusbuster Total Security Premium 3year \u201dPurchase w/PC\" PKG EASTGATE");
            case "65":
                return new SssPkgInfo(2, 4, str, "Virusbuster Total Security Premium 1year POSA EASTGATE");
            case "66":
                return new SssPkgInfo(2, 4, str, "Virusbuster Total Security Premium 3year POSA EASTGATE");
            case "67":
                return new SssPkgInfo(1, 4, str, "Virusbuster Total Security Standard 1year PKG EASTGATE");
            case "68":
                return new SssPkgInfo(1, 4, str, "Virusbuster Total Security Standard 3year PKG EASTGATE");
            case "69":
                return new SssPkgInfo(1, 4, str, "Virusbuster Total Security Standard 1year \u201dPurchase w/PC\" PKG EASTGATE");
            case "70":
                return new SssPkgInfo(1, 4, str, "Virusbuster Total Security Standard 3year \u201dPurchase w/PC\" PKG EASTGATE");
            case "71":
                return new SssPkgInfo(1, 4, str, "Virusbuster Total Security Standard 4year \u201dPurchase w/PC\" Campus PKG EASTGATE");
            case "72":
                return new SssPkgInfo(2, 5, str, "Virusbuster Total Security Premium 1year \u201dPurchase w/PC\" PKG MAPLE STORES");
            case "73":
                return new SssPkgInfo(2, 5, str, "Virusbuster Total Security Premium 3year \u201dPurchase w/PC\" PKG MAPLE STORES");
            case "74":
                return new SssPkgInfo(1, 5, str, "Virusbuster Total Security Standard 1year \u201dPurchase w/PC\" PKG MAPLE STORES");
            case "75":
                return new SssPkgInfo(1, 5, str, "Virusbuster Total Security Standard 3year \u201dPurchase w/PC\" PKG MAPLE STORES");
            case "76":
                return new SssPkgInfo(1, 5, str, "Virusbuster Total Security Standard 4year \u201dPurchase w/PC\" Campus PKG MAPLE STORES");
            case "77":
                return new SssPkgInfo(2, 6, str, "Virusbuster Total Security Premium 1year \u201dPurchase w/PC\" PKG HILLTOP STORES");
            case "78":
                return new SssPkgInfo(2, 6, str, "Virusbuster Total Security Premium 3year \u201dPurchase w/PC\" PKG HILLTOP STORES");
            case "79":
                return new SssPkgInfo(1, 6, str, "Virusbuster Total Security Standard 1year \u201dPurchase w/PC\" PKG HILLTOP STORES");
            case "80":
                return new SssPkgInfo(1, 6, str, "Virusbuster Total Security Standard 3year \u201dPurchase w/PC\" PKG HILLTOP STORES");
            case "81":
                return new SssPkgInfo(1, 6, str, "Virusbuster Total Security Standard 4year \u201dPurchase w/PC\" Campus PKG HILLTOP STORES");
            case "82":
                return new SssPkgInfo(1, 7, str, "Virusbuster Total Security Standard 1year \u201dPurchase w/PC\" PKG SEASIDE");
            case "83":
                return new SssPkgInfo(1, 7, str, "Virusbuster Total Security Standard 3year \u201dPurchase w/PC\" PKG SEASIDE");
            case "84":
                return new SssPkgInfo(1, 7, str, "\tVirusbuster Total Security Standard 4year \u201dPurchase w/PC\" Campus PKG SEASIDE");
            default:
                return null;
        }
    }

    /** Opens the support page of the topic (e.g. "IAPHELP") in the browser. */
    public static void openHelpPage(android.app.Activity host, String topic) {
        String url = getSupportUrl(host, "Full", topic);
        try {
            // Unlike openSupportLink, this intent has no BROWSABLE category, and a missing handler
            // only prints the stack trace.
            host.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)));
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The user's account page (opened in the browser). */
    public static String getAccountUrl(android.app.Activity host) {
        return com.pelsavio.tmmssuite.service.ServiceUtil.getMyAccountUrl(host, false);
    }

    /** The support page of a case (e.g. "95000630", sign-in failed) in the given form ("Full"). */
    public static String buildSupportUrl(Context context, String type, String caseNumber) {
        return getSupportUrl(context, type, caseNumber);
    }

    /** Same as getSupportUrl: the service page of linkId (e.g. the cross-promotion pages). */
    public static String getServiceUrl(Context context, String arg, String linkId) {
        return getSupportUrl(context, arg, linkId);
    }

    /** The terms of use (the licence agreement page). */
    public static String getTermsUrl(Context context) {
        // Goes through getEulaUrl, so the address depends on the same flag as there.
        return getEulaUrl(context);
    }

    /** The privacy policy page. */
    public static String getPrivacyUrl(Context context) {
        return getPrivacyPolicyUrl(context);
    }

    /** Same as getSupportUrl: the page of linkId (e.g. "LandeDor" in the what's-new text). */
    public static String getValue(Context context, String arg, String linkId) {
        return getSupportUrl(context, arg, linkId);
    }

    /** Before the purchase page opens from another page: records that page as the purchase's trigger. */
    public static void prepareForPurchase(android.app.Activity from) {
        // getClass() gives the runtime class, so a subclass of the activity records its own simple
        // name.
        com.pelsavio.tmmssuite.tracker.PurchaseTrigger.recordPurchaseTrigger(from, from.getClass().getSimpleName());
    }

    /** The license agreement's address, for the link in an agreement text. */
    public static String getEulaLinkParam(android.app.Activity host) {
        return getSupportUrl(host, "Full", "EULA");
    }

    /** The knowledge-base article of a topic (e.g. "PUACLEANER"). */
    public static String generateKbUrl(Context context, String type, String topic) {
        return getSupportUrl(context, type, topic);
    }

    /** The license agreement (first legal link of the promotion screens). */
    public static String getPrimaryUrl(Context context) {
        return getSupportUrl(context, "Full", "EULA");
    }

    /** The privacy policy (second legal link of the promotion screens). */
    public static String getSecondaryUrl(Context context) {
        return getSupportUrl(context, "Full", "LGLPriv");
    }

    /** Same as getSupportUrl: the help or legal page of linkId. */
    public static String getUrl(Context context, String arg, String linkId) {
        return getSupportUrl(context, arg, linkId);
    }

    /**
     * Every linkId except "SiteSafety" takes the first branch. linkId must not be null, since the
     * switch on it would throw NullPointerException.
     */
    public static String getSupportUrl(Context context, String arg, final String linkId) {
        String string;
        if (!"SiteSafety".equals(linkId)) {
            new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            // In this branch the template is used only by the "WifiMixedMode" case.
            if (MarsConfig.isMarsApp) {
                string = context.getString(R.string.url_ikb_beta);
            } else {
                string = context.getString(R.string.url_ikb);
            }
            String faqId;
            switch (linkId) {
                case "PREINSTALLPKGCONFLICT":
                case "PKGCONFLICT":
                    return "https://faq-portal.example/asec_conflict_faq/";
                case "ACCESSIBILITY":
                    return "http://redirect-portal.example/GREntry/NonPayment?Target=TMMSUtility&OS=&SP=&FunID=ACCESSIBILITY_NTTW&VID=&Locale=JA-JP";
                case "LGLPrivPltm":
                    return "https://faq-portal.example/asec_privacy_policy/";
                case "LGLDataCollect":
                    return "https://faq-portal.example/asec_dcn/";
                case "WIFICHECKER":
                    faqId = "900082";
                    break;
                case "OldDataInvalid":
                    return "https://faq-portal.example/asec_upgrade_learn_more/";
                case "CS":
                    return "https://mobile-support.example/v6/support/formobile/mobilefaq/900049.html";
                case "PGM":
                    return "https://faq-portal.example/asec_pgm_learn_more/";
                case "EULA":
                    return "https://faq-portal.example/asec_eula/";
                case "WRS1":
                    faqId = "900052";
                    break;
                case "LGLPriv":
                    return "https://www.vendor-site.example/ja_jp/about/legal/privacy-policy/product.html";
                case "PUACLEANER":
                    return "http://redirect-portal.example/GREntry/NonPayment?Target=TMMSUtility&OS=&SP=&FunID=PUACLEANER_NTTW&VID=&Locale=JA-JP";
                case "WifiMixedMode":
                    // The template takes four arguments; if the resource yields null, a fixed
                    // address is returned instead.
                    if (string != null) {
                        return String.format(string, "TMMSUtility", "", "WifiMixedMode_NTTW", "JA-JP");
                    }
                    return "http://redirect-portal.example/GREntry/NonPayment?Target=TMMSUtility&OS=&SP=&FunID=ACCESSIBILITY_NTTW&VID=&Locale=JA-JP";
                default:
                    // Any id without its own case, such as "CESSPEULA", gets the default FAQ id
                    // 900000.
                    faqId = "900000";
                    break;
            }
            // The string resource is looked up by name at run time. If it does not exist,
            // getIdentifier returns 0 and getString throws Resources.NotFoundException. The found
            // format string receives faqId as its only argument.
            return context.getString(context.getResources().getIdentifier("nttw_support_faq_url", "string", context.getPackageName()), faqId);
        }
        // Only "SiteSafety" reaches this point. The device locale string is mapped by LocaleMapper
        // into the form placed in the template's locale slot.
        String string2 = context.getResources().getConfiguration().locale.toString();
        String mapLocale = LocaleMapper.mapLocale(string2);
        if (linkId.equals("ChatSupport") || linkId.equals("ChatSupportStartAPP")) {
            mapLocale = "JA-JP";
        }
        if (linkId.equals("PREMIUMINTRO") && ViewFinder.Companion.isNetworkUnrestricted()) {
            mapLocale = "EN-US";
        }
        if (linkId.equals("CROSSPROMOJP") && ViewFinder.Companion.isVpnActive()) {
            mapLocale = "JA-JP";
        }
        if (linkId.equals("CROSSPROMOGLOBAL") && ViewFinder.Companion.isNetworkUnrestricted()) {
            mapLocale = "EN-US";
        }
        if (MarsConfig.isMarsApp) {
            string = context.getString(R.string.url_ikb_beta);
        } else {
            string = context.getString(R.string.url_ikb);
        }
        // The address stays empty when the template resource yields null, and callers get "".
        String url = "";
        if (string != null) {
            if (linkId.equals("LicenseAgreement") || linkId.equals("NotSupport") || linkId.equals("CallBlockHelp") || linkId.equals("PelsaVioPrivacyPolicy")) {
                // The template is filled in order with the caller's form, a product code, linkId
                // and the locale.
                url = String.format(string, arg, "MS27", linkId, mapLocale);
            } else {
                url = String.format(string, arg, "TMMS25", linkId, mapLocale);
            }
        }
        TmmsLogger2.log("more detail formatted url:" + url);
        return url;
    }

    /**
     * With the flag set, "CESSPEULA" falls to the default FAQ page in getSupportUrl; otherwise
     * "EULA" returns the fixed agreement address.
     */
    public static String getEulaUrl(Context context) {
        if (ViewFinder.Companion.isCesspEnabledAlt()) {
            return getSupportUrl(context, "Full", "CESSPEULA");
        }
        return getSupportUrl(context, "Full", "EULA");
    }

    public static String getPrivacyPolicyUrl(Context context) {
        return getSupportUrl(context, "Full", "LGLPrivPltm");
    }

    /**
     * Guard for values that may not be null: a null throws NullPointerException with a fixed
     * message, and anything else returns without effect.
     */
    public static void requireNonNullReturn(final Object obj) {
        if (obj == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throw compiles as a plain Throwable and a checked
        // exception escapes unchecked. The RuntimeException return type lets callers write "throw
        // sneakyThrow(e)" so the compiler sees that the path ends.
        throw (T) thrown;
    }
}
