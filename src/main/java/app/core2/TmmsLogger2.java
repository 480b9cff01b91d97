/*
 * Provides a static logging front over android.util.Log, plus a few unrelated helpers: a
 * byte-range check, a byte comparison and a Play in-app review request. Each level has a tagged
 * method that checks enabled and minLevel (verbose 0, debug 1, info 2, warn 3, error 4). It then
 * writes to Log under a tag forced to start with "TMMS" and forwards the same message to tracker,
 * if one is set, using Android's priority numbers 2 to 6. The untagged variants build their tag
 * from the caller's stack frame through currentTag(), whose form depends on logMode.
 */
package app.core2;

import android.app.Activity;
import android.content.Context;
import android.util.Log;


import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;


import hashing.HashUtils;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import text.PathSplitter;
import text.StringUtils2;
import mapping.GravityMapper;
import text.StringFormatter;
import ui.EmptyList;

public abstract class TmmsLogger2 {

    /**
     * currentTag() maps this through GravityMapper.mapMode. A result of 1 gives "TMMS-Class", 2
     * gives "TMMS-Class:method", and anything else gives plain "TMMS".
     */
    public static int logMode = 1;
    public static boolean enabled = true;
    /**
     * A message at level L is emitted only when L >= minLevel. For example, minLevel 2 drops
     * verbose and debug but keeps info, warn and error.
     */
    public static int minLevel = 0;
    /**
     * When set, this receives every message that passes the level check, after it has gone to Log.
     */
    public static Tracker tracker;
    public static String tagPrefix;
    public static Object analyticsListener; // only tested for null (ServiceProviders)
    /** What started the scan now running ("auto_scan_pattern"...), for the scan's log lines. */
    public static String launchSource;

    public TmmsLogger2() {
    }

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // (offset | byteCount) < 0 holds when either value is negative, because OR keeps the sign
        // bit. Testing size - offset < byteCount instead of offset + byteCount > size means no sum
        // is formed that could overflow. Example: size 10, offset 4, byteCount 7 gives 6 < 7, so
        // it throws.
        if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(HashUtils.startBuilder("size=", size, " offset=").append(offset)
                    .append(" byteCount=").append(byteCount).toString());
        }
    }

    /**
     * No bounds are checked here, so callers must keep both ranges inside their arrays. A
     * byteCount of 0 or less returns true.
     */
    public static boolean arrayRangeEquals(int aOffset, byte[] a, int bOffset, byte[] b, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }

    public static void requestReview(Activity activity) {
        try {
            // The review manager is built from the global application context, not from the
            // activity; the activity is passed only to the completion listener. Any exception is
            // printed and otherwise ignored.
            Context context = AppGlobals.appContext;
            Objects.requireNonNull(context);
            ReviewManager manager = ReviewManagerFactory.create(context);
            manager.requestReviewFlow().addOnCompleteListener(
                    new com.google.android.datatransport.runtime.scheduling.jobscheduling.ReviewInfoCompleteListener(26, manager, activity));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Returns the simple class name and method name of the first caller outside this logger.
    public static String[] parseCallerStack(StackTraceElement[] stack) {
        // Both parts stay "Unknown" when no frame follows a frame of this class.
        String[] parts = new String[]{"Unknown", "Unknown"};
        int found = 0;

        // Frames before the first logger frame, such as Thread.getStackTrace itself, are passed
        // over. The first frame after the logger frames that belongs to another class is taken as
        // the caller.
        for (StackTraceElement element : stack) {
            String name = element.getClassName();
            if (found == 0) {
                if (Objects.equals(name, TmmsLogger2.class.getName())) {
                    found = 1;
                }
            } else if (!Objects.equals(name, TmmsLogger2.class.getName())) {
                // Takes the last non-empty dot-separated segment as the simple name:
                // "app.monitor.Foo" gives "Foo", and a nested class such as "a.B$C" gives "B$C".
                List names = (new PathSplitter("\\.")).split(name);
                Object segments;
                trimmed:
                {
                    hasSegment:
                    {
                        if (!names.isEmpty()) {
                            ListIterator it = names.listIterator(names.size());

                            // skip trailing empty segments
                            do {
                                if (!it.hasPrevious()) {
                                    break hasSegment;
                                }
                            } while (((String) it.previous()).length() == 0);

                            // After previous() returns the last non-empty segment, nextIndex() is
                            // that segment's index, so adding 1 makes the sublist include it.
                            segments = names.subList(0, it.nextIndex() + 1);
                            break trimmed;
                        }
                    }

                    segments = EmptyList.INSTANCE;
                }

                String[] segmentArray = (String[]) ((Collection) segments).toArray(new String[0]);
                parts[0] = segmentArray[segmentArray.length - 1];
                String method = element.getMethodName();
                parts[1] = method;
                break;
            }
        }

        return parts;
    }

    // Builds the log tag from the caller according to logMode.
    public static String currentTag() {
        int mode = GravityMapper.mapMode(logMode);
        if (mode != 1) {
            if (mode == 2) {
                StackTraceElement[] stack = Thread.currentThread().getStackTrace();
                // The length check asks for at least four frames before parsing; with fewer, the
                // method falls through to plain "TMMS".
                if (stack != null && stack.length >= 4) {
                    String[] caller = parseCallerStack(stack);
                    // For example, a call from JalsaRelManager.start yields
                    // "TMMS-JalsaRelManager:start".
                    return "TMMS-" + caller[0] + ':' + caller[1];
                }
            }
        } else {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            if (stack != null && stack.length >= 4) {
                return StringFormatter.concat("TMMS-", parseCallerStack(stack)[0]);
            }
        }

        return "TMMS";
    }

    public static String withPrefix(String tag) {
        // Tags that already begin with "TMMS", such as those from currentTag(), pass unchanged;
        // any other tag gets "TMMS-" in front, so "Perf" becomes "TMMS-Perf".
        return StringUtils2.startsWith(tag, "TMMS", false) ? tag : "TMMS-" + tag;
    }

    public static void warnMessage(String msg) {
        warnTagged(currentTag(), msg);
    }

    public static void warnTagged(String tag, String msg) {
        // Warn sits at level 3 for the minLevel check and goes to the tracker as priority 5.
        if (enabled && 3 >= minLevel) {
            Log.w(withPrefix(tag), msg);
            Tracker current = tracker;
            if (current != null) {
                current.log(5, withPrefix(tag), msg);
            }
        }

    }

    public static void errorMessage(String msg) {
        errorTagged(currentTag(), msg);
    }

    public static void errorTagged(String tag, String msg) {
        if (enabled && 4 >= minLevel) {
            Log.e(withPrefix(tag), msg);
            Tracker current = tracker;
            if (current != null) {
                current.log(6, withPrefix(tag), msg);
            }
        }

    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        if (enabled && 4 >= minLevel) {
            // Only Log receives the throwable; the tracker gets the message text alone.
            Log.e(withPrefix(tag), msg, t);
            Tracker current = tracker;
            if (current != null) {
                current.log(6, withPrefix(tag), msg);
            }
        }

    }

    public static void infoMessage(String msg) {
        infoTagged(currentTag(), msg);
    }

    public static void infoTagged(String tag, String msg) {
        if (enabled && 2 >= minLevel) {
            Log.i(withPrefix(tag), msg);
            Tracker current = tracker;
            if (current != null) {
                current.log(4, withPrefix(tag), msg);
            }
        }

    }

    public static void verboseMessage(String msg) {
        verboseTagged(currentTag(), msg);
    }

    public static void verboseTagged(String tag, String msg) {
        // Verbose passes whenever minLevel is 0 or less, and reaches the tracker as priority 2.
        if (enabled && 0 >= minLevel) {
            Log.v(withPrefix(tag), msg);
            Tracker current = tracker;
            if (current != null) {
                current.log(2, withPrefix(tag), msg);
            }
        }

    }

    public static void debugMessage(String msg) {
        debugTagged(currentTag(), msg);
    }

    public static void debugTagged(String tag, String msg) {
        if (enabled && 1 >= minLevel) {
            Log.d(withPrefix(tag), msg);
            Tracker current = tracker;
            if (current != null) {
                current.log(3, withPrefix(tag), msg);
            }
        }

    }

    /** Logs a line at info level under the current tag. */
    public static void log(String msg) {
        infoMessage(msg);
    }

    /**
     * Unlike its name suggests, this writes at info level, the same as info(tag, msg).
     */
    public static void log(String tag, String msg) {
        infoTagged(tag, msg);
    }

    public static void info(String tag, String msg) {
        infoTagged(tag, msg);
    }

    public static void debug(String tag, String msg) {
        debugTagged(tag, msg);
    }

    public static void error(String tag, String msg) {
        errorTagged(tag, msg);
    }

    /** A timing line ("doWtpInit cost 12 ms") under the performance tag. */
    public static void logPerf(String msg) {
        infoTagged("Perf", msg);
    }
}
