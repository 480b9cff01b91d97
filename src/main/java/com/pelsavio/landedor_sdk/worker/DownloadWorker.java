/*
 * WorkManager job that fetches the "url" input synchronously with the shared OkHttp client and
 * streams the body to shared storage. On Android Q and later it inserts a MediaStore row whose
 * RELATIVE_PATH is the media directory plus LandeDor, and writes through the content resolver.
 * Earlier versions write into a folder under the public directory after a canonical-path check,
 * then ask the media scanner to index it. An IOException anywhere gives Result.failure().
 */
package com.pelsavio.landedor_sdk.worker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.pelsavio.landedor_sdk.service.ServiceGenerator;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads one URL into a shared media folder named LandeDor, picking images or videos from the
 * "type" input.
 */
public class DownloadWorker extends Worker {
    private static final String TAG = "DownloadWorker";
    private static String AS_FOLDER_NAME = "LandeDor";

    // file type
    public interface MediaFileInfo {
        /**
         * Values of the "type" input; getMediaInfo checks only TYPE_IMG.
         */
        int TYPE_IMG = 0;
        int TYPE_VIDEO= 1;

        String getDirectoryType();
        Uri getMediaURI();
    }

    public static class VideoFile implements MediaFileInfo{

        /**
         * The private constructor keeps creation inside DownloadWorker, through getMediaInfo.
         */
        private VideoFile() {
        }
        @Override
        public String getDirectoryType() {
            return Environment.DIRECTORY_MOVIES;
        }

        @Override
        public Uri getMediaURI() {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
    }

    public static class ImageFile implements MediaFileInfo {


        /**
         * The private constructor keeps creation inside DownloadWorker, through getMediaInfo.
         */
        private ImageFile() {
        }

        @Override
        public String getDirectoryType() {
            return Environment.DIRECTORY_DCIM;
        }

        @Override
        public Uri getMediaURI() {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
    }

    public DownloadWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {

        Object urlPath = getInputData().getKeyValueMap().get("url");
        // A missing or non-String "url" becomes null.
        String url = (urlPath instanceof String) ? (String) urlPath : null;
        Object typePath = getInputData().getKeyValueMap().get("type");
        // A missing or non-Integer "type" falls back to 0, which selects images.
        int type = (typePath instanceof Integer) ? (int) typePath : 0;
        Uri downloadFileUri = Uri.parse(url);
        String fileName = downloadFileUri.getLastPathSegment();
        // Taken from the URL and used only to look up MIME_TYPE on Q and later.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // If the last path segment has no dot, lastIndex is -1 and the whole segment is used for
        // DISPLAY_NAME on Q and above.
        int lastIndex = fileName.lastIndexOf(".");
        String filePath = null;
        Request request = new Request.Builder().url(url).build();
        MediaFileInfo mediaInfo = getMediaInfo(type);
        OutputStream output = null;

        try {
            Response response = ServiceGenerator.sHttpClient.newCall(request).execute();
            ResponseBody body = response.body();

            // IllegalStateException is not an IOException, so the catch below does not turn this
            // case into Result.failure(); it leaves doWork instead.
            if (!response.isSuccessful() || body == null) {
                throw new IllegalStateException("Response doesn't contain a file");
            }

            InputStream inputSteam = body.source().inputStream();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver contentResolver = getApplicationContext().getContentResolver();
                ContentValues values = new ContentValues();
                // For example, "clip.mp4" is stored under the display name "clip", with the type
                // given separately through MIME_TYPE.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, lastIndex >= 0 ? fileName.substring(0, lastIndex) : fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
                // Gives DCIM/LandeDor for images and Movies/LandeDor for videos.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, mediaInfo.getDirectoryType()+ "/" +AS_FOLDER_NAME);
                Uri file = contentResolver.insert(mediaInfo.getMediaURI(), values);
                output = contentResolver.openOutputStream(file);
            } else {
                String dir = Environment.getExternalStoragePublicDirectory(mediaInfo.getDirectoryType()).toString() + File.separator + AS_FOLDER_NAME;
                File folder = new File(dir);
                if (!folder.exists()) {
                    // mkdir creates only the last level and its result is not checked. A failed
                    // create surfaces when FileOutputStream cannot open the file, which throws an
                    // IOException.
                    folder.mkdir();
                }
                // Only this branch sets filePath, so the scan below runs only before Q and is
                // given this folder path.
                filePath = dir;
                File saveFile = new File(dir, fileName);
                // Rejects a file name that would resolve outside the LandeDor folder, e.g. one
                // containing "../".
                if (!saveFile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                output = new FileOutputStream(saveFile);
            }

            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            byte data[] = new byte[4096];
            int count;

            while ((count = inputSteam.read(data)) != -1) {
                output.write(data, 0, count);
            }
            // Close errors are ignored once the copy is done, so they do not turn a written file
            // into a failure.
            try {
                output.flush();
                output.close();
                response.close();
            } catch (Exception ignored) {
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (!TextUtils.isEmpty(filePath)) {
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[] {filePath}, null, null);
                }
            }

            return Result.success();
        } catch (IOException e) {
            Log.d(TAG, "work failed due to " + e.getMessage(), e);
            return Result.failure();
        }
    }

    /**
     * Only 0 selects images; any other value, such as 1 or 7, selects video.
     */
    private MediaFileInfo getMediaInfo(int type) {
        if (type == MediaFileInfo.TYPE_IMG){
            return new ImageFile();
        } else {
            return new VideoFile();
        }
    }
}
