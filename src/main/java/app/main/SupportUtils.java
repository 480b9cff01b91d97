/*
 * Static helpers with no state of their own: argument checks, text and stream conversion, view
 * enabling, package labels, and a classifier that sorts privacy items by a hex bitmap. Some
 * helpers read shared statics such as the app context and the parser's privacy list.
 * showEcErrorNotification posts under id 10000001 and cancelNotification cancels that same id, so
 * the second removes what the first showed.
 */
package app.main;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.biometric.BiometricPrompt;
import androidx.core.app.NotificationCompat;

import app.core2.AppGlobals;
import app.core2.DeviceInfo;
import app.providers.MarsBitmapPatternParser;
import app.file.NameAtPackage;
import app.icon.AppUtils;
import app.notification.NotificationManagerHub;
import com.google.gson.internal.bind.ObjectsUtil;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.service.NetworkCommunicationService;
import notification.model.CardType;
import notification.NotificationHelper;
import app.error.ErrorPopupData;
import continuation.Continuation2;
import app.ranges.IntProgression;
import app.ranges.IntRange;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SupportUtils {
    /**
     * Each entry pairs a manufacturer with a model name, and one device is listed.
     */
    public static final DeviceInfo[] knownDevices = new DeviceInfo[]{
        new DeviceInfo("Xiaomi", "MI 5")
    };

    /**
     * Recurses depth-first into nested groups, so every descendant gets the flag while viewGroup
     * itself keeps its own state.
     */
    public static void setEnabledRecursive(ViewGroup viewGroup, boolean enabled) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setEnabledRecursive((ViewGroup) child, enabled);
            }
        }
    }

    public static final String readText(Reader r) throws IOException {
        return readAll(r);
    }

    /**
     * Reads in chunks of 8192 chars until read returns -1. A read of 0 chars just loops again. The
     * Reader is not closed here, so the caller still owns it.
     */
    public static final String readAll(Reader r) throws IOException {
        StringWriter sw = new StringWriter();
        char[] buffer = new char[8192];
        int n;
        while ((n = r.read(buffer)) >= 0) {
            sw.write(buffer, 0, n);
        }
        String res = sw.toString();
        return res;
    }

    public static String tagFor(Class cls) {
        return "SupportTool.".concat(cls.getSimpleName());
    }

    public static final boolean isBlankChar(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    /**
     * Returns null when the app context is unset, when pkgName is null, or when the lookup throws,
     * for example for a package that is not installed. Otherwise it returns the label resolved by
     * the package manager.
     */
    public static String getAppLabel(String pkgName) {
        PackageManager pm = null;
        if (AppGlobals.appContext != null) {
            pm = AppGlobals.appContext.getPackageManager();
        }
        ApplicationInfo ai = null;
        if (pkgName != null && pm != null) {
            try {
                ai = pm.getApplicationInfo(pkgName, 0);
            } catch (Exception e) {
            }
        }
        return ai != null ? pm.getApplicationLabel(ai).toString() : null;
    }

    /**
     * A null string throws NullPointerException and an empty one throws IllegalArgumentException,
     * both carrying the same message.
     */
    public static void requireNonNullString(String s, String message) {
        if (s == null)
            throw new NullPointerException(message);
        requireArgument(!TextUtils.isEmpty(s), message);
    }

    public static void requireNonNullValue(Object obj, String str) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }

    /**
     * The first argument is the message and the second is the value checked. A null value passes,
     * and an empty one throws IllegalArgumentException.
     */
    public static void requireNotEmptyIfPresent(String str, String str2) {
        if (str2 != null) {
            requireNonNullString(str2, str);
        }
    }

    public static void cancelNotification(ContextWrapper context) {
        ((NotificationManager) context.getSystemService("notification")).cancel(10000001);
    }

    /**
     * Accepts i from 2 up to the range's last bound. Anything outside, for example 1, throws with
     * the range shown in the message.
     */
    public static final void checkRadix(int i) {
        IntProgression radixRange = new IntRange(2, 36);
        if (!(2 <= i && i <= radixRange.last)) {
            throw new IllegalArgumentException("radix " + i + " was not in valid range " + new IntRange(2, 36));
        }
    }

    /**
     * Parses resultMap as a hex bitmap. Each privacy item whose bigId shares a set bit with it is
     * appended to hp, mp or lp for kind 300, 250 or 200. For example, a map of "5" (bits 0 and 2)
     * selects items whose bigId has bit 0 or bit 2 set. An unparsable map becomes zero and appends
     * nothing, and items of other kinds are skipped.
     */
    public static final void appendPrivacyItems(String resultMap, StringBuilder hp, StringBuilder mp, StringBuilder lp) {
        if (resultMap == null || resultMap.length() == 0) {
            return;
        }
        BigInteger bigint;
        try {
            bigint = new BigInteger(resultMap, 16);
        } catch (NumberFormatException unused) {
            bigint = BigInteger.ZERO;
            ObjectsUtil.checkNotNullExpressionValue(bigint, "{\n            BigInteger.ZERO\n        }");
        }
        ArrayList privacyItems = new ArrayList();
        List vulnerabilityItems = MarsBitmapPatternParser.vulnerabilityItems;
        MarsBitmapPatternParser.Companion.getInstance();
        List privacyList = MarsBitmapPatternParser.privacyItems;
        ObjectsUtil.checkNotNullExpressionValue(privacyList, "privacyList");
        // The loop runs over this new list rather than the parser's own, so later changes to the
        // parser's list do not affect it.
        privacyItems.addAll(privacyList);
        for (NameAtPackage nameAtPackage : (ArrayList<NameAtPackage>) privacyItems) {
            if (!ObjectsUtil.areEqual(bigint.and(nameAtPackage.bigId), BigInteger.ZERO)) {
                int kind = nameAtPackage.kind;
                if (kind == 300) {
                    // A separator goes in only when the builder already holds text, so non-empty
                    // builders passed in get their lists extended rather than restarted.
                    if (hp.length() > 0) {
                        hp.append("|");
                    }
                    hp.append(nameAtPackage.toString());
                } else if (kind == 250) {
                    if (mp.length() > 0) {
                        mp.append("|");
                    }
                    mp.append(nameAtPackage.toString());
                } else if (kind == 200) {
                    if (lp.length() > 0) {
                        lp.append("|");
                    }
                    lp.append(nameAtPackage.toString());
                }
            }
        }
    }

    /**
     * Removes the first match of "dev_mount" plus the next three whitespace-separated fields and
     * returns what is left. For example, "dev_mount sdcard /mnt/sdcard auto /devices/x" gives
     * "/devices/x". Returns null when no match is found.
     */
    public static String parseDevMount(String line) {
        String string = line.trim();
        Pattern p = Pattern.compile("dev_mount\\s([^\\s]+\\s){3}");
        Matcher matcher = p.matcher(string);
        if (matcher.find()) {
            return string.replaceFirst(matcher.group(0), "");
        }
        return null;
    }

    /**
     * The continuation in its intercepted form (dispatched through its context's interceptor), or
     * the continuation itself when it has none.
     */
    public static final Continuation2 intercepted(Continuation2 continuation) {
        Continuation2 continuation2 = Continuation2.of(
                kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation));
        // Falls back to the continuation itself when it has no intercepted form.
        return continuation2 == null ? continuation : continuation2;
    }

    public static String fromHtmlToText(String text) {
        if (text == null) {
            return null;
        }
        // On API 24 and later the mode-taking overload is used, because the one-argument form is
        // deprecated there. Markup is dropped, and null input gives null.
        return (Build.VERSION.SDK_INT >= 24
                ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(text)).toString();
    }

    public static void showEcErrorNotification(NetworkCommunicationService ectContext, ErrorPopupData popup) {
        Intent intent = new Intent(ectContext, TmmsSuiteComMainEntry.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .setAction("com.pelsavio.tmmssuite.notification.ntt.ec.error");

        // notificationTitle is preferred over title when it is set. Both pass through HTML
        // stripping, so markup never shows raw.
        String title = fromHtmlToText(popup.notificationTitle != null ? popup.notificationTitle : popup.title);
        String content = fromHtmlToText(popup.description);
        int nid = 10000001;
        NotificationHelper.logNotification(nid, title, content, intent);
        // The request code equals the notification id, so with FLAG_UPDATE_CURRENT a repost
        // updates the existing PendingIntent instead of adding another. FLAG_IMMUTABLE is added
        // from API 23 because newer Android releases require a mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                ectContext,
                nid,
                intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationManager notificationManager = (NotificationManager) ectContext.getSystemService(Context.NOTIFICATION_SERVICE);

        androidx.core.app.NotificationBuilder builder = new androidx.core.app.NotificationBuilder(ectContext, "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE");
        builder.setTicker(content);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        AppUtils.applyPriority(3, builder, ectContext);
        NotificationHelper.logNotificationBuilder(nid, title, content, builder);
        notificationManager.notify(nid, builder.build());

        // The same id, title, content and intent are also handed to the hub as a recommend card.
        NotificationManagerHub.INSTANCE.postConcatNotification(nid, -1, title, content, true, true, false, false, "", "", intent, false, CardType.RECOMMEND);
    }

    /**
     * Builds an insertion-ordered set in which duplicates collapse into one entry. One element
     * gives an immutable singleton and none gives an immutable empty set, so only results with
     * several elements can be modified. Capacity is length + 1 below 3 elements and otherwise
     * length / 0.75 + 1. For example, 28 names give 38, enough for every element to go in without
     * a resize.
     */
    public static final Set toSetOfNonNull(Object... objArr) {
        Set linkedHashSet;
        if (objArr.length > 0) {
            if (objArr.length == 0) {
                return Collections.emptySet();
            } else if (objArr.length != 1) {
                linkedHashSet = new LinkedHashSet(objArr.length < 3 ? objArr.length + 1 : (int) (objArr.length / 0.75f + 1.0f));
                for (Object obj : objArr) {
                    linkedHashSet.add(obj);
                }
            } else {
                linkedHashSet = Collections.singleton(objArr[0]);
                ObjectsUtil.checkNotNullExpressionValue(linkedHashSet, "singleton(element)");
            }
        } else {
            linkedHashSet = Collections.emptySet();
        }
        return linkedHashSet;
    }


    /**
     * Returns 3, 2, 1 or 0 for the first non-empty value among match, title and result, checked in
     * that order. For example, an empty match with a title gives 2 whatever result holds, and all
     * empty or null gives 0.
     */
    public static final int pickNameSource(String match, String title, String result) {
        if (!TextUtils.isEmpty(match)) {
            return 3;
        } else if (!TextUtils.isEmpty(title)) {
            return 2;
        } else {
            return !TextUtils.isEmpty(result) ? 1 : 0;
        }
    }

    /**
     * With ignoreCase, it compares after upper-casing and then again after lower-casing, because
     * some characters only match under one of the two mappings. For example, 'a' and 'A' are equal
     * only when ignoreCase is true.
     */
    public static final boolean charsEqualIgnoreCase(char char1, char char2, boolean ignoreCase) {
        if (char1 == char2) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char thiz = Character.toUpperCase(char1);
        char other = Character.toUpperCase(char2);
        return thiz == other || Character.toLowerCase(thiz) == Character.toLowerCase(other);
    }

    public static void requireArgument(boolean cond, String msg) {
        if (!cond) {
            throw new IllegalArgumentException(msg);
        }
    }

    public static final void addSuppressedSafe(Throwable th, Throwable th2) {
        ObjectsUtil.checkNotNullParameter(th, "<this>");
        ObjectsUtil.checkNotNullParameter(th2, "exception");
        // Throwable.addSuppressed rejects adding a throwable to itself with
        // IllegalArgumentException, so that case returns quietly.
        if (th == th2) {
            return;
        }
        th.addSuppressed(th2);
    }

    /**
     * These three authentication callbacks have empty bodies and do nothing when called.
     */
    public void onAuthenticationError(int errorCode, CharSequence errString) {}

    public void onAuthenticationFailed() {}

    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {}

}
