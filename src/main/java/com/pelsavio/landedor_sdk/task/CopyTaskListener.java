/*
 * Callback that FileCopyAsyncTask invokes with its context and the path of the local file.
 */
package com.pelsavio.landedor_sdk.task;

import android.content.Context;

public interface CopyTaskListener {
    void onPostTask(Context context, String dstFilePath);
}
