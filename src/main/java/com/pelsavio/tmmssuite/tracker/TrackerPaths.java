package com.pelsavio.tmmssuite.tracker;

import android.content.Context;

import java.io.File;

import app.core2.AppGlobals;

/** Where the app keeps its downloaded data files: its private files folder. */
public final class TrackerPaths {

    /** The app's files folder (the system temporary folder when no app context is set yet). */
    public static final String dataDir = resolveDataDir();

    private TrackerPaths() {
    }

    private static String resolveDataDir() {
        Context context = AppGlobals.appContext;
        File dir = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return dir.getAbsolutePath();
    }
}
