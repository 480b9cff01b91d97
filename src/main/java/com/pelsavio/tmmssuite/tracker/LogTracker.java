package com.pelsavio.tmmssuite.tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the last lines written to the log (installed as the base log's callback at start), so
 * that a support log upload can include what happened just before.
 */
public final class LogTracker {
    private static final int MAX_LINES = 500;
    private static final LogTracker INSTANCE = new LogTracker();

    private final ArrayDeque<String> lines = new ArrayDeque<>();

    private LogTracker() {
    }

    public static LogTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void track(String tag, String message) {
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        lines.addLast(time + " " + tag + ": " + message);
        while (lines.size() > MAX_LINES) {
            lines.removeFirst();
        }
    }

    public synchronized List<String> recentLines() {
        return new ArrayList<>(lines);
    }

    public synchronized void clear() {
        lines.clear();
    }
}
