/*
 * Callback that VideoCompressAsyncTask invokes with its context and the resulting file path.
 */
package com.pelsavio.landedor_sdk.task;

import android.content.Context;

public interface CompressTaskListener {

    void onPostTask(Context context, String dstFilePath);
}
