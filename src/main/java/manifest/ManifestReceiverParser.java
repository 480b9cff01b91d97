package manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.ArrayList;

import app.core2.AppGlobals;
import app.lifecycle.ReceiverInfo;
import com.pelsavio.tmmssuite.broadcast.IReceiverParser;

/**
 * Reads the &lt;receiver&gt; entries of a package's AndroidManifest.xml, each with its
 * &lt;intent-filter&gt;s (actions, categories, data and priority), so they can be registered again
 * at run time. The compiled manifest is read through the package's own AssetManager.
 */
public final class ManifestReceiverParser implements IReceiverParser {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    @Override
    public ArrayList parse(File packageFile) throws ParseException {
        Context context = AppGlobals.appContext != null ? AppGlobals.appContext : AppGlobals.context;
        if (context == null || packageFile == null) {
            throw new ParseException("No context or package file to read the manifest from");
        }
        ArrayList<ReceiverInfo> receivers = new ArrayList<>();
        XmlResourceParser parser = null;
        try {
            String packageName = context.getPackageName();
            ApplicationInfo appInfo = context.getApplicationInfo();
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(packageFile.getAbsolutePath(), 0);
            if (archive != null && archive.packageName != null) {
                packageName = archive.packageName;
            }
            AssetManager assets = context.getAssets();
            if (archive != null && archive.applicationInfo != null) {
                archive.applicationInfo.sourceDir = packageFile.getAbsolutePath();
                archive.applicationInfo.publicSourceDir = packageFile.getAbsolutePath();
                assets = pm.getResourcesForApplication(archive.applicationInfo).getAssets();
            }
            parser = assets.openXmlResourceParser("AndroidManifest.xml");

            ReceiverInfo current = null;
            IntentFilter filter = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("receiver".equals(tag)) {
                        current = new ReceiverInfo();
                        current.filters = new ArrayList();
                        ActivityInfo info = new ActivityInfo();
                        info.packageName = packageName;
                        info.applicationInfo = appInfo;
                        info.name = className(packageName, parser.getAttributeValue(ANDROID_NS, "name"));
                        info.enabled = parser.getAttributeBooleanValue(ANDROID_NS, "enabled", true);
                        info.exported = parser.getAttributeBooleanValue(ANDROID_NS, "exported", false);
                        info.permission = parser.getAttributeValue(ANDROID_NS, "permission");
                        current.info = info;
                    } else if (current != null && "intent-filter".equals(tag)) {
                        filter = new IntentFilter();
                        filter.setPriority(parser.getAttributeIntValue(ANDROID_NS, "priority", 0));
                    } else if (filter != null && "action".equals(tag)) {
                        String name = parser.getAttributeValue(ANDROID_NS, "name");
                        if (name != null) {
                            filter.addAction(name);
                        }
                    } else if (filter != null && "category".equals(tag)) {
                        String name = parser.getAttributeValue(ANDROID_NS, "name");
                        if (name != null) {
                            filter.addCategory(name);
                        }
                    } else if (filter != null && "data".equals(tag)) {
                        addData(parser, filter);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    String tag = parser.getName();
                    if ("intent-filter".equals(tag) && current != null && filter != null) {
                        current.filters.add(filter);
                        filter = null;
                    } else if ("receiver".equals(tag) && current != null) {
                        receivers.add(current);
                        current = null;
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            throw new ParseException("Can not read the manifest of " + packageFile + ": " + e.getMessage(), e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        return receivers;
    }

    private static String className(String packageName, String name) {
        if (name == null) {
            return null;
        }
        if (name.startsWith(".")) {
            return packageName + name;
        }
        if (name.indexOf('.') < 0) {
            return packageName + "." + name;
        }
        return name;
    }

    private static void addData(XmlResourceParser parser, IntentFilter filter) throws IntentFilter.MalformedMimeTypeException {
        String scheme = parser.getAttributeValue(ANDROID_NS, "scheme");
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        String host = parser.getAttributeValue(ANDROID_NS, "host");
        if (host != null) {
            filter.addDataAuthority(host, parser.getAttributeValue(ANDROID_NS, "port"));
        }
        String path = parser.getAttributeValue(ANDROID_NS, "path");
        if (path != null) {
            filter.addDataPath(path, android.os.PatternMatcher.PATTERN_LITERAL);
        }
        String prefix = parser.getAttributeValue(ANDROID_NS, "pathPrefix");
        if (prefix != null) {
            filter.addDataPath(prefix, android.os.PatternMatcher.PATTERN_PREFIX);
        }
        String pattern = parser.getAttributeValue(ANDROID_NS, "pathPattern");
        if (pattern != null) {
            filter.addDataPath(pattern, android.os.PatternMatcher.PATTERN_SIMPLE_GLOB);
        }
        String mimeType = parser.getAttributeValue(ANDROID_NS, "mimeType");
        if (mimeType != null) {
            filter.addDataType(mimeType);
        }
    }
}
