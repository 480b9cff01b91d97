package app.snoop.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.PhotoDetailActivity;

import java.io.File;
import java.lang.ref.WeakReference;

import app.image.cache.ImageLoader;

/**
 * Decodes the snoop photo at a path off the main thread, scaled down to about the screen size, and
 * shows it in the detail screen's photo view. A photo that no longer exists closes the screen.
 */
public final class PhotoDetailLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private final WeakReference<PhotoDetailActivity> activityRef;
    private final String path;
    private final int maxWidth;
    private final int maxHeight;

    public PhotoDetailLoadTask(PhotoDetailActivity activity, String path) {
        this.activityRef = new WeakReference<>(activity);
        this.path = path;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        this.maxWidth = Math.max(1, metrics.widthPixels);
        this.maxHeight = Math.max(1, metrics.heightPixels);
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = ImageLoader.calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        PhotoDetailActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (bitmap == null) {
            activity.finish();
            return;
        }
        activity.photoView.setImageBitmap(bitmap);
    }
}
