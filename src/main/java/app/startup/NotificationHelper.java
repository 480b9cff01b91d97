/*
 * Static helpers for URL strings, for starting sign-in or sign-up, and for putting notification
 * id, title and content on intents, plus callback hooks that subclasses implement. The login
 * starters choose between the AppAuth OIDC flow and the Login activity, and report which one was
 * chosen through FireBaseTracker. launchAuthWithDefaults turns a bit mask into arguments for
 * launchAuthActivity. The URL helpers trim characters at or below space, split on slashes, strip
 * an http or https prefix, and fill a UrlInfo with port and path data. The notification helpers
 * cap title and content at 100 characters before storing them.
 */
package app.startup;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationBuilder;

import app.concurrent.Listener;
import app.concurrent.Session;
import app.concurrent.Waiter;
import app.constants.ShortcutActionListener;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.messages.ConfigMessage;
import app.sso.AppAuth;
import text.StringUtils2;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import http.UrlInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Locale;

public abstract class NotificationHelper {
    public NotificationHelper() {
    }

    public static String addProtocol(int port, String url) {
        if (!StringUtils2.startsWith(url, "http", false)) {
            if (port == 80) {
                url = "http://" + url;
            } else if (port == 443) {
                url = "https://" + url;
            } else if (port == 8080) {
                url = "http://" + url;
            }
        }
        TmmsLogger2.infoMessage("addProtocolForUrl, url = " + url);
        return url;
    }

    /**
     * Bit 2 of defaultsMask forces fromPage to 0, and bit 8 sets the request code to -1 (otherwise
     * 0). On the OIDC path, AppAuth gets authType "sign_up" and the value 200, and fromPage is not
     * used. Otherwise Login opens with from_page. If starting it throws, the start is retried once
     * with FLAG_ACTIVITY_NEW_TASK, and a second failure propagates to the caller.
     */
    public static void startLoginActivity(Activity activity, int fromPage, int defaultsMask) {
        if ((defaultsMask & 2) != 0) {
            fromPage = 0;
        }
        int requestCode = 0;
        if ((defaultsMask & 8) != 0) {
            requestCode = -1;
        }
        if (AppAuth.shouldUseOidc()) {
            FireBaseTracker.getInstance(AppGlobals.appContext).trackAuthMethodType(true);
            AppAuth.startAuthFlow(activity, null, requestCode, null, "sign_up", null, null, 200);
            return;
        }
        FireBaseTracker.getInstance(AppGlobals.appContext).trackAuthMethodType(false);
        Intent intent = new Intent(activity, Login.class);
        intent.putExtra("from_page", fromPage);
        try {
            activity.startActivity(intent);
        } catch (Throwable th) {
            th.printStackTrace();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * context and authType are checked as non-null first. On the OIDC path, every input is passed
     * to AppAuth.startAuthFlow with the value 8. On the Login path, only fromPage and a non-empty
     * inputAk reach the intent; intent, requestCode, authType, loginHint and extra play no part
     * there. A failed start is retried once with FLAG_ACTIVITY_NEW_TASK.
     */
    public static final void launchAuthActivity(Context context, int fromPage, Intent intent, int requestCode, String inputAk, String authType, String loginHint, String extra) {
        RuntimeHelpers.j(context, "context");
        RuntimeHelpers.j(authType, "authType");
        if (AppAuth.shouldUseOidc()) {
            FireBaseTracker.getInstance(AppGlobals.appContext).trackAuthMethodType(true);
            AppAuth.startAuthFlow(context, intent, requestCode, inputAk, authType, loginHint, extra, 8);
            return;
        }
        FireBaseTracker.getInstance(AppGlobals.appContext).trackAuthMethodType(false);
        Intent loginIntent = new Intent(context, Login.class);
        loginIntent.putExtra("from_page", fromPage);
        if (!(inputAk == null || inputAk.length() == 0)) {
            loginIntent.putExtra("input_ak", inputAk);
        }
        try {
            context.startActivity(loginIntent);
        } catch (Throwable th) {
            th.printStackTrace();
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(loginIntent);
        }
    }

    /**
     * Returns null when url is blank after trimming characters at or below space. Otherwise it
     * returns the trimmed text with every trailing slash removed. For example, "  a.com/x// "
     * trims to "a.com/x//" and ends as "a.com/x". The blank check runs before slash removal, so "
     * / " returns "" rather than null.
     */
    public static String removeTrailingSeparator(String url) {
        RuntimeHelpers.j(url, "url");
        // Trim characters <= ' ' from both ends.
        int end = url.length() - 1;
        int start = 0;
        boolean startFound = false;
        while (start <= end) {
            boolean isSpace = RuntimeHelpers.compare(url.charAt(!startFound ? start : end), 32) <= 0;
            if (!startFound) {
                if (!isSpace) {
                    startFound = true;
                } else {
                    start++;
                }
            } else if (!isSpace) {
                break;
            } else {
                end--;
            }
        }
        if (url.subSequence(start, end + 1).toString().length() == 0) {
            return null;
        }
        // The trim is run again from scratch to get the bounds of the text that is kept.
        int end2 = url.length() - 1;
        int start2 = 0;
        boolean startFound2 = false;
        while (start2 <= end2) {
            boolean isSpace2 = RuntimeHelpers.compare(url.charAt(startFound2 ? end2 : start2), 32) <= 0;
            if (startFound2) {
                if (!isSpace2) {
                    break;
                }
                end2--;
            } else if (isSpace2) {
                start2++;
            } else {
                startFound2 = true;
            }
        }
        String trimmed = url.subSequence(start2, end2 + 1).toString();
        try {
            while (true) {
                RuntimeHelpers.g(trimmed);
                if (!StringUtils2.endsWith(trimmed, "/", false)) {
                    return trimmed;
                }
                // Drops one slash per pass, so "x///" needs three passes to become "x".
                trimmed = trimmed.substring(0, trimmed.length() - 1);
                RuntimeHelpers.i(trimmed, "this as java.lang.String…ing(startIndex, endIndex)");
            }
        } catch (Exception e) {
            e.printStackTrace();
            TmmsLogger2.errorTagged("WtpUrlUtils", "remove last separator failed");
            return null;
        }
    }

    /**
     * Returns without touching builder when AppGlobals.appContext is null. Otherwise it builds a
     * delete broadcast carrying id, title and content, and sets it as the builder's deleteIntent.
     * id is also the PendingIntent request code, so notifications with different ids get separate
     * PendingIntents.
     */
    public static final void showNotification(int id, String title, String content, NotificationBuilder builder) {
        Context context = AppGlobals.appContext;
        if (context == null) {
            return;
        }
        Intent intent = new Intent("com.pelsavio.notificationcenter.notification.delete");
        intent.putExtra("com.pelsavio.notificationcenter.notification.id", id);
        try {
            // Null or empty text becomes "", and longer text keeps only its first 100 characters.
            // A 150-character title is stored as characters 0 to 99.
            if (title == null || title.length() == 0) {
                title = "";
            }
            if (title.length() > 100) {
                title = title.substring(0, 100);
                RuntimeHelpers.i(title, "this as java.lang.String…ing(startIndex, endIndex)");
            }
            if (content == null || content.length() == 0) {
                content = "";
            }
            if (content.length() > 100) {
                content = content.substring(0, 100);
                RuntimeHelpers.i(content, "this as java.lang.String…ing(startIndex, endIndex)");
            }
            intent.putExtra("key_notification_title", title);
            intent.putExtra("key_notification_content", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From API 23 the flags are FLAG_IMMUTABLE plus FLAG_UPDATE_CURRENT, and earlier versions
        // use FLAG_UPDATE_CURRENT alone. An existing PendingIntent with the same id therefore
        // takes on the new extras.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, id, intent, Build.VERSION.SDK_INT >= 23 ? 201326592 : 134217728);
        builder.draftNotification.deleteIntent = broadcast;
    }

    public static boolean containsIgnoreCase(String value, String prefix) {
        Locale locale = Locale.ENGLISH;
        RuntimeHelpers.i(locale, "ENGLISH");
        String lowerCase = value.toLowerCase(locale);
        RuntimeHelpers.i(lowerCase, "this as java.lang.String).toLowerCase(locale)");
        String lowerCase2 = prefix.toLowerCase();
        RuntimeHelpers.i(lowerCase2, "this as java.lang.String).toLowerCase()");
        return StringUtils2.startsWith(lowerCase, lowerCase2, false);
    }

    /**
     * Accepts a kind argument but stores nothing, so it behaves like the no-argument constructor.
     */
    public NotificationHelper(int kind) {
    }

    /**
     * Marks intent as opened from a notification and stores id. Title and content follow the same
     * rules as showNotification: null or empty becomes "", and longer text is cut to 100
     * characters. An exception in that step is printed, and the title and content extras may then
     * be absent.
     */
    public static final void putNotificationExtras(int id, String title, String content, Intent intent) {
        RuntimeHelpers.j(intent, "intent");
        intent.putExtra("key_notification_clicked", true);
        intent.putExtra("key_notification_id", id);
        try {
            if (title == null || title.length() == 0) {
                title = "";
            }
            if (title.length() > 100) {
                title = title.substring(0, 100);
                RuntimeHelpers.i(title, "this as java.lang.String…ing(startIndex, endIndex)");
            }
            if (content == null || content.length() == 0) {
                content = "";
            }
            if (content.length() > 100) {
                content = content.substring(0, 100);
                RuntimeHelpers.i(content, "this as java.lang.String…ing(startIndex, endIndex)");
            }
            intent.putExtra("key_notification_title", title);
            intent.putExtra("key_notification_content", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mask 128 sets none of the bits that launchAuthWithDefaults reads, so every argument passes
     * through unchanged: fromPage 103, requestCode -1, authType "sign_in" and the given loginHint.
     */
    public static final void startSignIn(InputAKActivity context, String loginHint) {
        RuntimeHelpers.j(context, "context");
        launchAuthWithDefaults(context, 103, null, -1, null, "sign_in", loginHint, 128);
    }

    /**
     * Mask 252 sets bits 4, 8, 0x10, 0x20 and 0x40 but not bit 2. fromPage is therefore kept,
     * while intent, inputAk and loginHint become null, requestCode becomes -1, and authType
     * becomes "sign_in".
     */
    public static final void startSignUp(int fromPage, Context context) {
        RuntimeHelpers.j(context, "context");
        launchAuthWithDefaults(context, fromPage, null, 0, null, null, null, 252);
    }

    /**
     * Defaults by bit: 2 gives fromPage 0, 4 gives a null intent, 8 gives requestCode -1, 0x10
     * gives a null inputAk, 0x20 gives authType "sign_in", and 0x40 gives a null loginHint. Higher
     * bits are ignored, and extra is always passed as null.
     */
    public static void launchAuthWithDefaults(Context context, int fromPage, Intent intent, int requestCode, String inputAk, String authType, String loginHint, int defaultsMask) {
        // Each set bit in defaultsMask replaces the matching argument with its default.
        launchAuthActivity(context, (defaultsMask & 2) != 0 ? 0 : fromPage, (defaultsMask & 4) != 0 ? null : intent,
                (defaultsMask & 8) != 0 ? -1 : requestCode, (defaultsMask & 0x10) != 0 ? null : inputAk,
                (defaultsMask & 0x20) != 0 ? "sign_in" : authType, (defaultsMask & 0x40) != 0 ? null : loginHint, null);
    }

    /**
     * Returns null for blank input, or when the split yields no parts. Otherwise it trims
     * characters at or below space and returns the first piece of the split on "/". For example, "
     * example.com/a/b " gives "example.com".
     */
    public static String getFirstPathSegment(String url) {
        RuntimeHelpers.j(url, "url");
        int end = url.length() - 1;
        boolean started = false;
        int start = 0;
        while (start <= end) {
            boolean canSkip = RuntimeHelpers.compare(url.charAt(started ? end : start), ' ') <= 0;
            if (started) {
                if (canSkip) {
                    end--;
                    continue;
                } else {
                    break;
                }
            } else {
                if (canSkip) {
                    start++;
                } else {
                    started = true;
                }
            }
        }

        if (url.subSequence(start, end + 1).toString().length() == 0) {
            return null;
        }
        boolean isSpace = false;
        // The trim is repeated so the split works on the trimmed text.
        end = url.length() - 1;
        start = 0;
        while (start <= end) {
            boolean skip = (RuntimeHelpers.compare(url.charAt(isSpace ? end : start), ' ') <= 0);
            if (isSpace) {
                if (skip) {
                    end--;
                    continue;
                }
                break;
            }
            if (skip) {
                start++;
                continue;
            }
            isSpace = true;
        }
        String[] parts = (String[]) ((Collection) StringUtils2.split(url.subSequence(start, end + 1).toString(), new String[] { "/" })).toArray(new String[0]);
        url = parts.length != 0 ? parts[0] : null;
        return url;
    }

    public static UrlInfo parseUrlInfo(String urlString) {
        UrlInfo gzipHeaderReader = new UrlInfo();
        gzipHeaderReader.reader = urlString;
        gzipHeaderReader.requestSource = urlString;
        gzipHeaderReader.gzipFilter = urlString;
        try {
            URL url = new URL(urlString);
            String current = (String)gzipHeaderReader.requestSource;
            RuntimeHelpers.i(current, "info.fullUrl");
            String stripped;
            if (containsIgnoreCase(current, "http://")) {
                String fullUrl = (String)gzipHeaderReader.requestSource;
                RuntimeHelpers.i(fullUrl, "info.fullUrl");
                stripped = fullUrl.substring(7);
                RuntimeHelpers.i(stripped, "this as java.lang.String).substring(startIndex)");
                gzipHeaderReader.requestSource = stripped;
            } else {
                String fullUrl = (String)gzipHeaderReader.requestSource;
                RuntimeHelpers.i(fullUrl, "info.fullUrl");
                if (containsIgnoreCase(fullUrl, "https://")) {
                    String fullUrl2 = (String)gzipHeaderReader.requestSource;
                    RuntimeHelpers.i(fullUrl2, "info.fullUrl");
                    stripped = fullUrl2.substring(8);
                    RuntimeHelpers.i(stripped, "this as java.lang.String).substring(startIndex)");
                    gzipHeaderReader.requestSource = stripped;
                }
            }
            gzipHeaderReader.flag = url.getPort();
            if (gzipHeaderReader.flag == -1) {
                gzipHeaderReader.flag = url.getDefaultPort();
                if (gzipHeaderReader.flag == -1) {
                    if (containsIgnoreCase(urlString, "https://")) {
                        gzipHeaderReader.flag = 443;
                    } else {
                        gzipHeaderReader.flag = 80;
                    }
                }
                gzipHeaderReader.isDeflated = false;
            } else {
                // With an explicit port, reader becomes host plus path, so the port, query and
                // fragment are dropped.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(url.getHost());
                stringBuilder.append(url.getPath());
                gzipHeaderReader.reader = stringBuilder.toString();
                gzipHeaderReader.isDeflated = true;
            }
            String hostPath = (String)gzipHeaderReader.reader;
            RuntimeHelpers.i(hostPath, "info.url");
            String strippedHostPath;
            if (containsIgnoreCase(hostPath, "http://")) {
                String value = (String)gzipHeaderReader.reader;
                RuntimeHelpers.i(value, "info.url");
                strippedHostPath = value.substring(7);
            } else {
                String value = (String)gzipHeaderReader.reader;
                RuntimeHelpers.i(value, "info.url");
                // reader with no http or https prefix, such as host plus path, is returned
                // unchanged.
                if (!containsIgnoreCase(value, "https://"))
                    return gzipHeaderReader;
                String value2 = (String)gzipHeaderReader.reader;
                RuntimeHelpers.i(value2, "info.url");
                strippedHostPath = value2.substring(8);
            }
            RuntimeHelpers.i(strippedHostPath, "this as java.lang.String).substring(startIndex)");
            gzipHeaderReader.reader = strippedHostPath;
        } catch (MalformedURLException malformedURLException) {
            malformedURLException.printStackTrace();
        }
        return gzipHeaderReader;
    }

    /**
     * Trims characters at or below space; blank input returns "", and depth -1 returns the trimmed
     * text. Otherwise it splits on "/". Only when there are at least two parts and more parts than
     * depth does it join parts 0 through depth with "/"; in every other case the trimmed text is
     * returned. For example, ("a.com/x/y", 1) gives "a.com/x", and ("a.com", 0) gives "a.com". A
     * depth below -1 with two or more parts gives "", because the join loop is skipped.
     */
    public static String getPathPrefix(int depth, String url) {
        RuntimeHelpers.j(url, "url");
        int start = 0;
        boolean started = false;
        int end = url.length() - 1;
        while (start <= end) {
            boolean isSpace;
            if (RuntimeHelpers.compare(url.charAt(started ? end : start), ' ') <= 0) {
                isSpace = true;
            } else {
                isSpace = false;
            }
            if (started) {
                if (isSpace) {
                    end--;
                    continue;
                }
                break;
            }
            if (isSpace) {
                start++;
                continue;
            }
            started = true;
        }
        if (url.subSequence(start, end + 1).toString().length() == 0)
            return "";
        end = url.length() - 1;
        boolean started2 = false;
        start = 0;
        while (start <= end) {
            boolean isSpace2;
            if (RuntimeHelpers.compare(url.charAt(started2 ? end : start), ' ') <= 0) {
                isSpace2 = true;
            } else {
                isSpace2 = false;
            }
            if (started2) {
                if (isSpace2) {
                    end--;
                    continue;
                }
                break;
            }
            if (isSpace2) {
                start++;
                continue;
            }
            started2 = true;
        }
        url = url.subSequence(start, end + 1).toString();
        if (depth == -1)
            return url;
        String[] parts = (String[]) ((Collection) StringUtils2.split(url, new String[] { "/" })).toArray(new String[0]);
        // Requiring parts.length > depth keeps parts[depth] in range for the loop below.
        if (parts.length > 1 && parts.length > depth) {
            StringBuilder stringBuilder = new StringBuilder();
            if (depth >= 0) {
                int index = 0;
                while (true) {
                    if (index > 0)
                        stringBuilder.append("/");
                    stringBuilder.append(parts[index]);
                    if (index == depth)
                        break;
                    index++;
                }
            }
            url = stringBuilder.toString();
        }
        return url;
    }

    /**
     * Callback hooks: the abstract ones must be implemented by subclasses, while onInputChanged,
     * onStart, onInputUpdated and onEvent do nothing unless overridden.
     */
    public abstract boolean onChange(Session session, Listener expect, Listener update);

    public abstract boolean onRequest(Session session, Waiter expect, Waiter update);

    public abstract boolean onResult(Session session, Object expect, Object update);

    public abstract void onStateChanged(Waiter waiter, Waiter next);

    public abstract void onThreadEvent(Waiter waiter, Thread thread);

    public void onInputChanged(int code, CharSequence message) {}

    public abstract void onMessage(ConfigMessage message);

    public void onStart() {}

    public void onInputUpdated(int code, CharSequence message) {}

    public void onEvent(ShortcutActionListener listener) {}
}
