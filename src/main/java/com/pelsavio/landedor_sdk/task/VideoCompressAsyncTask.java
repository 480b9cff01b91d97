/*
 * doInBackground passes the first path through unchanged, so no compression happens in this class.
 * onPostExecute then runs on the UI thread. It builds name and size text for the file, logs the
 * path, and passes the path to the CompressTaskListener when both the path and the listener are
 * non-null.
 */
package com.pelsavio.landedor_sdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.Locale;

public class VideoCompressAsyncTask extends AsyncTask<String, String, String> {

    Context mContext;
    private CompressTaskListener postTaskListener;

    @Override
    public String doInBackground(String... paths) {
        String filePath = null;
        filePath = paths[0];

        return filePath;
    }

    @Override
    public void onPostExecute(String compressedFilePath) {
        super.onPostExecute(compressedFilePath);
        File imageFile = new File(compressedFilePath);

        // Example: 3,145,728 bytes gives 3072 KB. That is at least 1024, so value becomes "3.0
        // MB". 512,000 bytes gives "500.0 KB".
        float length = (float) imageFile.length() / 1024f; // Size in KB
        String value;
        if (length >= 1024)
            value = length / 1024f + " MB";
        else
            value = length + " KB";
        String text = String.format(Locale.US, "Name: %s\nSize: %s", imageFile.getName(), value);

        Log.i("Silicompressor", "Path: " + compressedFilePath);

        // The listener is invoked only when both the path and the listener are non-null.
        if (compressedFilePath != null && postTaskListener != null) {
            postTaskListener.onPostTask(mContext, compressedFilePath);
        }
    }

    public VideoCompressAsyncTask(Context context, CompressTaskListener listener) {
        mContext = context;
        this.postTaskListener = listener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
