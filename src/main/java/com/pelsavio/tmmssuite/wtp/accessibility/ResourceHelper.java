package com.pelsavio.tmmssuite.wtp.accessibility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/** Reads strings from another installed app's resources (the close-button labels of IM apps). */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    /** The resources of [packageName], or null when it is not installed or cannot be read. */
    public static Resources getPackageResources(Context context, String packageName) {
        try {
            return context.getPackageManager().getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /** The string named [name] in [packageName]'s [res], or null when there is none. */
    public static String getString(String packageName, Resources res, String name) {
        if (res == null || name == null) {
            return null;
        }
        try {
            int id = res.getIdentifier(name, "string", packageName);
            return id == 0 ? null : res.getString(id);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
