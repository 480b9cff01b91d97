/*
 * Wraps one storage entry that is backed either by a plain java.io.File or by a
 * storage-access-framework document (DocumentEntry), and sends each operation to whichever of the
 * two is set: existence and type checks, creation, deletion, reading and writing. A static
 * application Context and a tree root Uri are shared by all instances. init4QPhase2 must store
 * them before the document paths can work, since fromUri, createNewFile, openUriFD, rename and
 * APP_* construction all read them. A document path is resolved by cutting the tree root's Uri
 * string off the front of a full Uri, decoding the rest and walking its parts one at a time with
 * findFile. Static helpers expose open, rename and unlink by Uri string and report the result as
 * int or boolean codes.
 */
package com.pelsavio.mars.marssdk.scan;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.PlatformHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidObjectException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import documentfile.DocumentEntry;
import documentfile.BillingBase;

public class EntityFile {
    public static final boolean USING_SAF = false;
    public static final int REQUEST_CODE_SAF = 0x1001;

    /**
     * Each constructor sets at most one of mFile and mDocFile. mFilePath keeps the name or Uri
     * string given at construction, so createNewFile can still build a document that did not
     * resolve at that time.
     */
    private File mFile = null;
    private DocumentEntry mDocFile = null;
    private String mFilePath;
    /**
     * These are set together, only by the first successful init4QPhase2 call, and nothing in this
     * class clears them.
     */
    private static Context sContext = null;
    private static Uri sSdRoot = null;

    /**
     * The device's primary external storage directory, wrapped as a plain-file entry.
     */
    public static EntityFile getStorage() {
        return new EntityFile(Environment.getExternalStorageDirectory());
    }

    /**
     * Only Uris from the platform external-storage documents provider are accepted; a null Uri
     * gives false.
     */
    public static boolean checkSdcardAvailable(Uri uri) {
        if (uri != null) {
            String authority = uri.getAuthority();
            return "com.android.externalstorage.documents".equals(authority);
        } else {
            return false;
        }
    }

    /**
     * Only the first accepted call stores the context and tree. Once either static is set, later
     * calls return false and change nothing. The stored tree also takes persistable read and write
     * permission, so access to it can outlast the current process.
     */
    public static boolean init4QPhase2(Context ctx, Uri uri) {
        if (ctx != null && uri != null) {
            if (sContext == null && sSdRoot == null && checkSdcardAvailable(uri)) {
                sContext = ctx.getApplicationContext();
                sSdRoot = uri;
                ctx.getContentResolver().takePersistableUriPermission(uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                return true;
            }
        }
        return false;
    }

    /**
     * Does no work and always returns true.
     */
    public static boolean init4QPhase1(Activity act) {
        return true;
    }

    /**
     * Builds the document handle straight from the parsed Uri instead of walking down from the
     * tree root. It returns 0 when the document existed and a delete was attempted, and -1 when it
     * was not found. The 0 does not confirm that the deletion itself succeeded.
     */
    public static int unlinkUriFile(String uri) {
        Uri path = Uri.parse(uri);
        Context context = sContext;
        EntityFile file = new EntityFile(new BillingBase(context, path, 0));
        if (file.exists()) {
            file.delete();
            return 0;
        }
        return -1;
    }

    /**
     * Returns a raw file descriptor number for the document, or -1. detachFd hands ownership of
     * the descriptor to the caller, so the try-with-resources close of the ParcelFileDescriptor
     * leaves it open, and the caller must close it.
     */
    public static int openUriFD(String uri, String mode) {
        Uri path = Uri.parse(uri);
        if (path != null && sContext != null && sSdRoot != null) {
            DocumentEntry pathFile = fromUri(path);
            // Any mode containing 'w', such as "rw" or "wt", causes a missing document to be
            // created first.
            if ((pathFile == null || !pathFile.exists()) && mode.contains("w")) {
                EntityFile f = new EntityFile(path.toString(), EntityFile.Store.OTHER);
                try {
                    f.createNewFile();
                    // If createNewFile returned false, this can be null or a document that does
                    // not exist, and the check below then leads to -1.
                    pathFile = f.mDocFile;
                } catch (IOException e) {
                    Log.e("openUriFD", "Can't create file " + uri + " for writing", e);
                    return -1;
                }
            }
            if (pathFile != null && pathFile.exists()) {
                Log.w("openFileFD", "uri = " + path.toString() + "; docUri = " + pathFile.getUri().toString());
                try (ParcelFileDescriptor pfd = sContext.getContentResolver().openFileDescriptor(
                        pathFile.getUri(), mode)) {
                    return pfd.detachFd();
                } catch (IOException e) {
                    Log.e("openFileFD", "Failed to open file " +
                            uri + " in mode '" + mode + "'", e);
                }
            }
        }
        return -1;
    }

    /**
     * Renames the document to the final name part of newName. It returns false when the library is
     * not set up, when the source has no Uri, or when the provider throws FileNotFoundException.
     */
    public static boolean rename(String uri_src, String newName) {
        Uri uri = new EntityFile(uri_src, EntityFile.Store.OTHER).getUri();
        if (uri != null && sContext != null && sSdRoot != null) {
            ContentResolver cr = sContext.getContentResolver();
            String targetUri = Uri.decode(Uri.parse(newName).getLastPathSegment());
            // Keeps only the text after the last '/'. For example, an encoded segment
            // primary%3ADocs%2Fb.txt decodes to primary:Docs/b.txt and becomes b.txt. With no
            // slash, lastIndexOf gives -1 and the whole string is kept.
            targetUri = targetUri.substring(targetUri.lastIndexOf('/') + 1);
            try {
                DocumentsContract.renameDocument(cr, uri, targetUri);
                return true;
            } catch (FileNotFoundException e) {

            }
        }
        return false;
    }

    /**
     * A null file leaves every field null, so isAvailable returns false and exists returns false.
     */
    public EntityFile(File file) {
        if (file != null) {
            mFile = file;
            mFilePath = file.getAbsolutePath();
        }
    }

    public EntityFile(DocumentEntry doc) {
        mDocFile = doc;
    }

    /**
     * Also true when only the path string is known, as long as the tree root is set, because
     * createNewFile can still build the document from mFilePath.
     */
    public boolean isAvailable() {
        if (mFile != null) {
            return true;
        }
        if (mDocFile != null) {
            return true;
        }
        if (sSdRoot != null && sContext != null && mFilePath != null) {
            return true;
        }
        return false;
    }

    /**
     * Only plain-file entries have a path; document entries return an empty string.
     */
    public String getAbsolutePath() {
        if (mFile != null) {
            return mFile.getAbsolutePath();
        }
        return "";
    }

    /**
     * APP_EXTERNAL and APP_FILEDIR read sContext, so they need init4QPhase2 first or they throw
     * NullPointerException. For OTHER, an unresolved document leaves mDocFile null but keeps
     * mFilePath for later creation.
     */
    public EntityFile(String filename, Store store) throws IllegalStateException {
        mFilePath = filename;
        switch (store) {
            case APP_EXTERNAL:
                mFile = new File(sContext.getExternalFilesDir(null), filename);
                break;
            case APP_FILEDIR:
                mFile = new File(sContext.getFilesDir(), filename);
                break;
            case EXTERNAL_STORAGE:
                mFile = new File(Environment.getExternalStorageDirectory(), filename);
                break;
            case OTHER:
                Uri uri = Uri.parse(filename);
                if (uri == null || uri.getScheme() == null || uri.getAuthority() == null) {
                    mFile = new File(filename);
                } else {
                    mDocFile = fromUri(uri);
                }
                break;
        }
    }

    /**
     * Logs each component of getUri at debug level, plus the storage path. It throws
     * NullPointerException when neither backing object is set, because getUri then returns null.
     */
    public void dumpUri() {
        String dumpMsg = "";
        String docUri = getUri().toString();
        dumpMsg += docUri + "\n";
        dumpMsg += "scheme = " + getUri().getScheme() + "\n";
        dumpMsg += "schemeSpecificPart = " + getUri().getSchemeSpecificPart() + "\n";
        dumpMsg += "userinfo = " + getUri().getUserInfo() + "\n";
        dumpMsg += "authority = " + getUri().getAuthority() + "\n";
        dumpMsg += "host = " + getUri().getHost() + "\n";
        dumpMsg += "port = " + getUri().getPort() + "\n";
        dumpMsg += "path = " + getUri().getPath() + "\n";
        dumpMsg += "fragment = " + getUri().getFragment() + "\n";
        dumpMsg += "query = " + getUri().getQuery() + "\n";
        dumpMsg += "lastPathSegment = " + getUri().getLastPathSegment() + "\n";
        dumpMsg += "encodedAuthority = " + getUri().getEncodedAuthority() + "\n";
        dumpMsg += "encodedFragment = " + getUri().getEncodedFragment() + "\n";
        dumpMsg += "encodedPath = " + getUri().getEncodedPath() + "\n";
        dumpMsg += "encodedQuery = " + getUri().getEncodedQuery() + "\n";
        dumpMsg += "encodedUserInfo = " + getUri().getEncodedUserInfo() + "\n";
        dumpMsg += "encodedSchemeSpecificPart = " + getUri().getEncodedSchemeSpecificPart() + "\n";
        dumpMsg += "StoragePath = " + getStoragePath();
        Log.d("dumpUri", dumpMsg);
    }

    /**
     * Uses mFilePath, or the document Uri string when no path was stored, and returns the text
     * after the last ':'. For example, primary:Docs/a.txt gives Docs/a.txt, and a string without
     * ':' is returned whole.
     */
    public String getStoragePath() {
        String filePath = (mFilePath == null && mDocFile != null) ? mDocFile.getUri().toString() : mFilePath;
        int pos = filePath.lastIndexOf(':');
        return (pos >= 0) ? filePath.substring(pos + 1) : filePath;
    }

    /**
     * Needs sContext set. It returns null when uri does not begin with the tree root's Uri string,
     * or when any part of the remaining path is not found under the previous one. Otherwise it
     * returns the last part found.
     */
    public static DocumentEntry fromUri(Uri uri) {
        BillingBase root = DocumentEntry.fromTreeUri(sContext, uri);
        DocumentEntry e = root;
        DocumentEntry out = e;
        Uri rootUri = root.uri;
        String uriBase = rootUri.toString();
        String path = uri.toString();
        if (path.startsWith(uriBase)) {
            path = path.substring(uriBase.length());
            // Decoding turns %2F back into '/', so an encoded document id splits into its
            // directory parts.
            String[] subDirs = Uri.decode(path).split(File.separator);
            for (String subDirName: subDirs) {
                e = e.findFile(subDirName);
                if (e == null) {
                    return null;
                }
                out = e;
            }
            return out;
        }
        return null;
    }

    /**
     * A plain file gives a file: Uri built from File.toURI. With neither backing object set, the
     * result is null.
     */
    public Uri getUri() {
        if (mFile != null) {
            return Uri.parse(mFile.toURI().toString());
        } else if (mDocFile != null) {
            return mDocFile.getUri();
        }
        return null;
    }

    public enum Store {
        EXTERNAL_STORAGE,
        APP_EXTERNAL,
        APP_FILEDIR,
        OTHER
    }

    /**
     * Exceptions from the provider are caught and dropped. A document entry's mDocFile is then
     * cleared anyway, so exists reports false and getUri reports null for this instance.
     */
    public void delete() {
        if (mFile != null) {
            mFile.delete();
        } else if (mDocFile != null) {
            BillingBase doc = (BillingBase) mDocFile;
            try {
                DocumentsContract.deleteDocument(doc.context.getContentResolver(), doc.uri);
            } catch (Exception e) {
            }
            mDocFile = null;
        }
    }

    public boolean createNewFile() throws IOException {
        if (mFile != null) {
            return mFile.createNewFile();
        }

        if ((mDocFile == null || !mDocFile.exists()) && sSdRoot != null && sContext != null && mFilePath != null) {
            BillingBase root = DocumentEntry.fromTreeUri(sContext, Uri.parse(mFilePath));
            DocumentEntry e = root;
            Uri rootUri = root.uri;
            String uriBase = rootUri.toString();
            String path = mFilePath;
            if (path.startsWith(uriBase)) {
                path = path.substring(uriBase.length());
                String[] subDirs = Uri.decode(path).split(File.separator);
                int depth;
                DocumentEntry eBackup = null;
                // Example with the parts Docs and a.txt. At depth 0, Docs is found. At depth 1,
                // a.txt is not found, so the loop ends with depth 2, e null and eBackup set to
                // Docs, and a.txt is created inside Docs. If Docs were missing, the loop breaks at
                // depth 1 instead.
                for (depth=0; depth <subDirs.length; depth++) {
                    if (e == null) {
                        break;
                    }
                    eBackup = e;
                    e = e.findFile(subDirs[depth]);
                }
                // A missing middle directory gives no document, because directories are never
                // created here. A target that already exists leaves mDocFile as it was.
                if (depth < subDirs.length) {
                   mDocFile = null;
                } else if (e == null) {
                    mDocFile = eBackup.createFile("*/*", subDirs[depth - 1]);
                }
            }

            if (mDocFile != null) {
                return mDocFile.canWrite();
            }
        }
        return false;
    }

    public boolean exists() {
        if (mFile != null) {
            return mFile.exists();
        }
        if (mDocFile != null) {
            return mDocFile.exists();
        }
        return false;
    }

    /**
     * For a document, any non-empty MIME type other than the directory type counts as a file; an
     * empty or null type gives false.
     */
    public boolean isFile() {
        if (mFile != null) {
            return mFile.isFile();
        }
        if (mDocFile != null) {
            BillingBase doc = (BillingBase) mDocFile;
            String mime = PlatformHelpers.queryString(doc.context, doc.uri, DocumentsContract.Document.COLUMN_MIME_TYPE);
            return !DocumentsContract.Document.MIME_TYPE_DIR.equals(mime) && !TextUtils.isEmpty(mime);
        }
        return false;
    }

    public boolean isDirectory() {
        if (mFile != null) {
            return mFile.isDirectory();
        }
        if (mDocFile != null) {
            return mDocFile.isDirectory();
        }
        return false;
    }

    /**
     * Only plain directories are listed. Document entries, and directories whose File.listFiles
     * returns null, give an empty array, never null.
     */
    public EntityFile[] listFiles() {
        EntityFile[] childs = new EntityFile[0];
        if (mFile != null && mFile.isDirectory()) {
            File[] children = mFile.listFiles();
            if (children != null && children.length > 0) {
                childs = new EntityFile[children.length];
                for (int i = 0; i < children.length; i++) {
                    childs[i] = new EntityFile(children[i]);
                }
            }
        }
        return childs;
    }

    /**
     * Ignores this instance and walks the '/'-separated path from the stored tree root without
     * decoding it. It returns null at the first missing part and needs init4QPhase2 first.
     */
    public DocumentEntry getPathFile(String path) {
        String[] subDirs = path.split(File.separator);
        DocumentEntry e = DocumentEntry.fromTreeUri(sContext, sSdRoot);
        for (String subDirName: subDirs) {
            e = e.findFile(subDirName);
            if (e == null) {
                return null;
            }
        }
        return e;
    }

    /**
     * For an existing document, walks every part except the last without creating directories,
     * then finds or creates the last part. For example, logs/today.txt looks up logs and then
     * finds or creates today.txt in it. For a plain file, it only builds the child File and does
     * not create it on disk.
     */
    public EntityFile getOutputFile(String path) {
        if (mDocFile != null && mDocFile.exists() && path != null && !path.isEmpty()) {
            String[] subDirs = path.split(File.separator);
            int depth;
            DocumentEntry eTemp = mDocFile;
            DocumentEntry out = null;
            for (depth = 0; depth < (subDirs.length - 1) && eTemp != null; depth++) {
                eTemp = eTemp.findFile(subDirs[depth]);
            }
            if (eTemp != null) {
                out = eTemp.findFile(subDirs[subDirs.length - 1]);
                if (out == null) {
                    out = eTemp.createFile("*/*", subDirs[subDirs.length - 1]);
                }
                if(out != null){
                    return new EntityFile(out);
                }
            }
        } else if (mFile != null) {
            File temp = new File(mFile, path);
            return new EntityFile(temp);
        }
        return null;

    }

    /**
     * Prefers the document and checks read permission and a non-empty MIME type, then falls back
     * to the plain file. It throws InvalidObjectException when neither can be opened. The caller
     * owns the returned Reader, which decodes with the platform default charset.
     */
    public Reader prepareReader() throws IOException {
        if (exists() && canRead()) {
            if (mDocFile != null) {
                boolean docFileCanOpen = false;
                BillingBase doc = (BillingBase) mDocFile;
                Uri uri = doc.uri;
                Context context = doc.context;
                if (context.checkCallingOrSelfUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) == PackageManager.PERMISSION_GRANTED
                        && !TextUtils.isEmpty(PlatformHelpers.queryString(context, uri, DocumentsContract.Document.COLUMN_MIME_TYPE))) {
                    docFileCanOpen = true;
                }

                if (docFileCanOpen) {
                    InputStream is = sContext.getContentResolver().openInputStream(((BillingBase) mDocFile).uri);
                    return new InputStreamReader(is);
                }
            }
            if (mFile != null) {
                if (mFile.canRead()) {
                    return new FileReader(mFile);
                }
            }
        }
        throw new InvalidObjectException("EntityFile is not instanced correctly");
    }

    public Writer prepareWriter() throws IOException {
        // The second exists() covers a createNewFile that returned false even though the file now
        // exists, such as a document created with canWrite false.
        if (exists() || createNewFile() || exists()) {
            if (mDocFile != null) {
                if (mDocFile.canWrite()) {
                    // Mode "wa" appends, matching FileWriter(mFile, true) below, so both kinds of
                    // entry add to existing content rather than truncating it.
                    OutputStream os = sContext.getContentResolver().openOutputStream(mDocFile.getUri(), "wa");
                    return new OutputStreamWriter(os);
                } else {
                    throw new InvalidObjectException(String.format("mDocFile cannot write"));
                }
            }
            if (mFile != null) {
                if (mFile.canWrite()) {
                    return new FileWriter(mFile, true);
                } else {
                    throw new InvalidObjectException("mFile cannot write");
                }
            }
            throw new InvalidObjectException(String.format("EntityFile is not instanced correctly,file exist=[%s]",
                    exists() ? "True" : "False"));
        }
        throw new InvalidObjectException(String.format("Create file [%s] failed.", mFilePath));
    }

    /**
     * Creates the file when it is missing, then opens it without append, so existing content is
     * overwritten. IO and security failures are logged and give null rather than throwing.
     */
    public OutputStream getOutputStream() {
        OutputStream os = null;
        try {
            if (!exists()) {
                if (!createNewFile()) {
                    return null;
                }
            }

            if (mDocFile != null) {
                os = sContext.getContentResolver().openOutputStream(mDocFile.getUri());
            }

            if (mFile != null) {
                os = new FileOutputStream(mFile);
            }
        } catch (IOException x) {
            Log.w("EntityFile", "Unable to open file " + getUri());
        } catch (SecurityException x) {
            Log.w("EntityFile", "Can't access to file " + getUri());
        }
        return os;
    }

    public boolean canRead() {
        boolean result = false;
        if (mFile != null) {
            result = mFile.canRead();
        } else if (mDocFile != null) {
            BillingBase doc = (BillingBase) mDocFile;
            Context context = doc.context;
            Uri uri = doc.uri;
            // Uses the same test as prepareReader: the read permission grant plus a MIME type the
            // provider returns as non-empty.
            result = context.checkCallingOrSelfUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) == PackageManager.PERMISSION_GRANTED
                    && !TextUtils.isEmpty(PlatformHelpers.queryString(context, uri, DocumentsContract.Document.COLUMN_MIME_TYPE));
        }
        return result;
    }

    public boolean canWrite() {
        if (mFile != null) {
            return mFile.canWrite();
        } else if (mDocFile != null) {
            return mDocFile.canWrite();
        } else {
            // With no backing object, reports whether the stored tree root itself is writable.
            if (sContext != null && sSdRoot != null) {
                return PlatformHelpers.canWrite(sContext, sSdRoot);
            }
            return false;
        }
    }
}
