/*
 * Walks a directory tree depth-first from a root path and queues files for scanning, optionally
 * keeping only names that contain .apk. scan puts the root on a Stack and calls traverse, which
 * always works on the stack's top entry. traverse recurses into each child after pushing it and
 * pops its own entry on return, so the stack mirrors the current path. Any exception from the walk
 * is caught in scan and logged, which ends the traversal early.
 */
package app.storage;

import android.text.TextUtils;

import app.core2.AppLogger;

import app.scan4.ScanAgent;

import text.StringUtils2;

import scan.model.AppScanInfo;

import java.io.File;
import java.util.Locale;
import java.util.Stack;

public final class DirScanTask extends ScanTask {
    public final boolean apkOnly;
    // Upper bound on the stack size, i.e. the directory depth
    public final int maxDepth;
    public final File root;

    /**
     * maxDepth is fixed at 100 in both constructors.
     */
    public DirScanTask(String target, boolean apkOnly) {
        this.maxDepth = 100;
        this.root = new File(target);
        this.apkOnly = apkOnly;
    }

    public DirScanTask(String target, boolean apkOnly, int ignored) {
        this.maxDepth = 100;
        this.root = new File(target);
        this.apkOnly = apkOnly;
    }

    /**
     * Precondition: the file to handle is on top of the stack. On return that entry has been
     * popped, which leaves the caller's stack as it was before the call.
     */
    public final void traverse(ScanAgent scanAgent, final Stack<File> stack) {
        final File file = stack.peek();
        final String name = file.getName();
        // Any entry whose name contains @ is skipped, and if it is a directory none of its
        // children are visited.
        if (!StringUtils2.contains(name, "@", false)) {
            if (file.isFile()) {
                final String absolutePath = file.getAbsolutePath();
                if (!TextUtils.isEmpty((CharSequence)absolutePath)) {
                    if (!StringUtils2.endsWith(absolutePath, ".thumbdata", false)) {
                        final AppScanInfo appScanInfo = new AppScanInfo();
                        appScanInfo.scanSource = "ManualScan";
                        file.length();
                        // With apkOnly set, a file whose lowercased name lacks .apk keeps apkFile
                        // null, so enqueue drops it without counting it.
                        if (this.apkOnly) {
                            final String fileName = file.getName();
                            final Locale english = Locale.ENGLISH;
                            final String lowerCase = fileName.toLowerCase(english);
                            if (StringUtils2.contains(lowerCase, ".apk", false)) {
                                appScanInfo.apkFile = file;
                                appScanInfo.level = 2;
                                appScanInfo.installSource = "Storage";
                            }
                        }
                        else {
                            appScanInfo.apkFile = file;
                            appScanInfo.level = 2;
                            appScanInfo.installSource = "Storage";
                        }
                        ScanTask.enqueue(appScanInfo, scanAgent);
                    }
                }
            }
            else if (stack.size() < this.maxDepth && file.canRead() && file.isDirectory()) {
                final File[] listFiles = file.listFiles();
                // listFiles returns null for an I/O error or a non-directory, and such a folder is
                // skipped.
                if (listFiles != null) {
                    for (int length = listFiles.length, i = 0; i < length; ++i) {
                        stack.push(listFiles[i]);
                        this.traverse(scanAgent, stack);
                    }
                }
            }
        }
        stack.pop();
    }

    @Override
    public final void scan(final ScanAgent scanAgent) {
        final Stack<File> stack = new Stack<File>();
        stack.push(this.root);
        // One failing entry stops the rest of the walk, but scan itself returns normally for any
        // Exception.
        try {
            this.traverse(scanAgent, stack);
        }
        catch (Exception ex) {
            AppLogger.warnMessage("Failed to traversalDir:" + ex);
        }
    }
}
