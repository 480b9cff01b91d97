/*
 * Static helpers for Android version differences and for access to the app's own package.
 * loadDrawable tries AppCompat loading and falls back to ResourcesCompat. suppressLayoutSafe calls
 * ViewGroup.suppressLayout where available. Each of these turns its first path off for the process
 * after a missing-class or missing-method error. openApkZip opens the installed APK as a ZipFile,
 * and copyStream copies one stream into another.
 */
package app.common2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewGroup;

import compat.ContextColors;
import app.core2.AppGlobals;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

public abstract class CompatUtils {
    public static boolean suppressLayoutSupported;
    public static volatile boolean vectorDrawableEnabled;
    public static final String[] systemUiPackages;
    public static final String[] googleSearchPackages;

    static {
        CompatUtils.suppressLayoutSupported = true;

        CompatUtils.vectorDrawableEnabled = true;
        systemUiPackages = new String[]{"com.android.systemui"};
        googleSearchPackages = new String[]{"com.google.android.googlequicksearchbox"};
    }

    /**
     * Wraps the context in a ContextThemeWrapper that carries the theme's own configuration, so
     * AppCompat resolves attributes against that theme. A null theme uses the plain context.
     */
    public static Drawable getThemedDrawable(final Context context, final int n, final Resources.Theme theme) {
        Context themedContext = context;
        if (theme != null) {
            final ContextThemeWrapper wrapper = new ContextThemeWrapper(context, theme);
            wrapper.applyOverrideConfiguration(theme.getResources().getConfiguration());
            themedContext = wrapper;
        }
        return AppCompatResources.getDrawable(themedContext, n);
    }

    public static Drawable loadDrawable(final Context callerContext, final Context context, final int n, final Resources.Theme theme) {
        try {
            if (vectorDrawableEnabled) {
                return getThemedDrawable(context, n, theme);
            }
        } catch (NoClassDefFoundError ex2) {
            // After AppCompat classes prove missing, the volatile flag stays false, and later
            // calls go straight to ResourcesCompat.
            vectorDrawableEnabled = false;
        } catch (IllegalStateException ex3) {
            // The error is rethrown when both contexts belong to the same package; for another
            // package's context the drawable is loaded through ContextColors instead.
            if (callerContext.getPackageName().equals(context.getPackageName())) {
                throw ex3;
            }
            return ContextColors.getDrawable(context, n);
        } catch (Resources.NotFoundException ex4) {
        }
        // Reached when AppCompat loading is off or the resource was not found there; a null theme
        // falls back to the context's own theme.
        Resources.Theme theme2 = theme;
        if (theme == null) {
            theme2 = context.getTheme();
        }
        final Resources resources = context.getResources();
        return ResourcesCompat.getDrawable(resources, n, theme2);
    }

    public static ZipFile openApkZip() {
        final String sourceDir = AppGlobals.appContext.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            return zipFile ;
        } catch (IOException e) {
            e.printStackTrace();
            // On IOException the stack trace is printed and null is returned, so callers must
            // check for null.
            return zipFile;
        }
    }

    public static void suppressLayoutSafe(final ViewGroup viewGroup, final boolean b) {
        // From API 29 the method is public and is called directly. Below that, the first
        // NoSuchMethodError turns the attempt off for all later calls.
        if (Build.VERSION.SDK_INT >= 29) {
            viewGroup.suppressLayout(b);
        } else if (suppressLayoutSupported) {
            try {
                viewGroup.suppressLayout(b);
            } catch (NoSuchMethodError e) {
                suppressLayoutSupported = false;
            }
        }
    }

    public static void copyStream(InputStream in, OutputStream out) throws  IOException{
        // Copies in 1 MiB chunks until read returns -1, then flushes; neither stream is closed
        // here.
        byte[] buff = new byte[1024 * 1024];
        int read = 0;
        while ((read = in.read(buff)) != -1) {
            out.write(buff, 0, read);
        }
        out.flush();
    }
}
