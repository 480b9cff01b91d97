/*
 * Turns a file reference into a local file path on a background thread, then hands that path to a
 * CopyTaskListener. doInBackground takes the reference and a log tag. An absolute path is returned
 * unchanged. A file URI is copied into the app's external files directory under its own name. Any
 * other string is treated as a content URI and copied into the external cache directory under a
 * random name. Both copies go through streamCopy, and onPostExecute passes the returned target
 * path to the listener on the UI thread.
 */
package com.pelsavio.landedor_sdk.task;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class FileCopyAsyncTask extends AsyncTask<String, Void, String> {

    /**
     * Set from the second execute argument in doInBackground, so log calls made before the task
     * runs use a null tag.
     */
    String LOGTAG = null;
    Context mContext;
    private CopyTaskListener copyTaskListener;

    @Override
    public String doInBackground(String... strings) {
        // Precondition: execute needs at least two arguments, the path and the log tag, or
        // indexing throws ArrayIndexOutOfBoundsException.
        String filePath = strings[0];
        LOGTAG = strings[1];
        // A leading slash marks an existing filesystem path, for example "/sdcard/a.mp4", so no
        // copy is made.
        if (filePath.startsWith("/")) {
            return filePath;
        }
        if (filePath.startsWith("file")) {
            return copyFromPath(filePath);
        }
        return copyFromUri(filePath);
    }

    @Override
    public void onPostExecute(String dstFilePath) {
        super.onPostExecute(dstFilePath);
        // Runs on the UI thread with whatever path doInBackground returned.
        copyTaskListener.onPostTask(mContext, dstFilePath);
    }

    public FileCopyAsyncTask(Context context, CopyTaskListener listener) {
        this.mContext = context;
        this.copyTaskListener = listener;
    }

    private String copyFromPath(String filePath) {
        Log.d(LOGTAG, "copyFromPath");
        filePath = filePath.replace("file://", "");
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        String target = mContext.getExternalFilesDir(null) + "/" + fileName;
        InputStream ist = null;
        try {
            try {
                ist = new FileInputStream(filePath);
                // Overwrite, so an existing target is replaced with the current source.
                streamCopy(ist, target, true);
            } catch (Exception e) {
                // Errors are only logged, and execution continues to return the target path.
                Log.e(LOGTAG, e.toString());
            }
        } finally {
            if (ist != null) {
                try {
                    ist.close();
                } catch (Exception e) {
                    Log.e(LOGTAG, e.toString());
                }
            }
        }
        // Returned even when opening or copying failed, so the path alone does not show whether
        // the file was written.
        return target;
    }


    private String copyFromUri(String filePath) {
        Log.d(LOGTAG, "copyFromUri");
        Uri uri = Uri.parse(filePath);//Ex. content://media/external/images/media/xxx
        ContentResolver cr = mContext.getContentResolver();
        String type = cr.getType(uri);
        // The name is a random int plus the MIME subtype, e.g. "image/jpeg" gives "-123456.jpeg".
        // A null type from the resolver gives a name with no extension.
        String filename = new Random().nextInt()
                + (type == null ? "" : "." + type.substring(type.lastIndexOf("/") + 1));
        // The random name keeps different content URIs from colliding in the cache directory.
        String target = mContext.getExternalCacheDir() + "/" + filename;
        String authority = uri.getAuthority();
        // The copy is attempted only when the URI has an authority. Without one, nothing is
        // written, but the target path is still returned.
        if (authority != null) {
            InputStream ist = null;
            try {
                ist = cr.openInputStream(uri);
                streamCopy(ist, target, true);
            } catch (Exception e) {
                Log.e(LOGTAG, e.toString());
            } finally {
                if (ist != null) {
                    try {
                        ist.close();
                    } catch (Exception e) {
                        Log.e(LOGTAG, e.toString());
                    }
                }
            }
        }
        return target;
    }


    /**
     * Copies input into targetFile in 8 KB chunks. A null input returns before any file is
     * created. If targetFile already exists, it is kept when forceOverWrite is false and deleted
     * and rewritten when true. The caller owns the input stream and must close it.
     */
    private void streamCopy(InputStream input, String targetFile, Boolean forceOverWrite)
            throws IOException {

        if (input == null) {
            return;
        }

        byte[] buf = new byte[8192];
        int length;
        OutputStream output;
        File fnew = new File(targetFile);

        if (fnew.exists()) {
            if (!forceOverWrite) {
                return;
            } else {
                fnew.delete();
            }
        }

        Log.d(LOGTAG, "new file path: " + fnew.getPath());

        output = new FileOutputStream(fnew);

        // read returns -1 at end of stream, and each write covers only the bytes actually read
        // into buf.
        while ((length = input.read(buf)) != -1) {
            output.write(buf, 0, length);
        }

        output.flush();
        try {
            output.close();
        } catch (IOException e) {
            Log.e(LOGTAG, e.toString());
        }

    }


}
