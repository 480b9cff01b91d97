/*
 * Gathers static image helpers. They fetch a URL as a stream, Bitmap or Drawable, and convert
 * between Bitmap, Drawable and PNG bytes. They also read EXIF rotation, save to a path or to the
 * shared Pictures folder, and scale or rotate with a Matrix. All URL helpers go through
 * getInputStreamFromUrl, which wraps the connection for Firebase Performance monitoring and turns
 * I/O failures into RuntimeException. The conversion helpers pass null through, so chains like
 * byteToDrawable return null on empty input.
 */
package com.pelsavio.landedor_sdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class ImageUtil {

    /**
     * The two-argument overloads pass null headers, so no extra request properties are set.
     */
    public static Bitmap getBitmapFromUrl(String url, int timeout) {
        return getBitmapFromUrl(url, timeout, null);
    }

    public static Drawable getDrawableFromUrl(String url, int timeout) {
        return getDrawableFromUrl(url, timeout, null);
    }

    public static InputStream getInputStreamFromUrl(String url, int timeout) {
        return getInputStreamFromUrl(url, timeout, null);
    }

    public static Bitmap getBitmapFromUrl(String url, int timeout, Map<String, String> headers) {
        InputStream is = getInputStreamFromUrl(url, timeout, headers);
        // decodeStream returns null when the data is not a decodable image; the stream is closed
        // here because this method opened it.
        Bitmap result = BitmapFactory.decodeStream(is);
        closeQuietly(is);
        return result;
    }

    public static Drawable getDrawableFromUrl(String url, int timeout, Map<String, String> headers) {
        InputStream is = getInputStreamFromUrl(url, timeout, headers);
        // createFromStream also returns null when the stream cannot be decoded.
        Drawable result = Drawable.createFromStream(is, "src");
        closeQuietly(is);
        return result;
    }

    public static InputStream getInputStreamFromUrl(String url, int timeout, Map<String, String> headers) {
        InputStream is = null;
        try {
            // The cast needs an http or https URL; other schemes throw ClassCastException, which
            // neither catch below handles.
            URLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument((new URL(url)).openConnection());
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> han : headers.entrySet()) {
                    // Entries with a null or empty key are skipped; their values are passed on
                    // unchanged.
                    if (TextUtils.isEmpty(han.getKey())) {
                        continue;
                    }
                    conn.setRequestProperty(han.getKey(), han.getValue());
                }
            }
            // Only the read timeout is set, in milliseconds; zero or a negative value keeps the
            // connection's default.
            if (timeout > 0) {
                conn.setReadTimeout(timeout);
            }
            is = conn.getInputStream();
        } catch (MalformedURLException e) {
            // is is always still null here, since assigning it is the last step in the try;
            // closeQuietly returns at once on null.
            closeQuietly(is);
            throw new RuntimeException("MalformedURLException occurred. ", e);
        } catch (IOException e) {
            closeQuietly(is);
            throw new RuntimeException("IOException occurred. ", e);
        }
        // The caller owns the returned stream and must close it, as the Bitmap and Drawable
        // overloads do.
        return is;
    }


    /**
     * Bitmap转换成PNG格式的byte[]
     */
    public static byte[] bitmapToByte(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores the quality value.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }

    /**
     * 把bitmap转换成Drawable
     */
    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        return new BitmapDrawable(bitmap);
    }

    /**
     * 把byte[]转换成Bitmap
     */
    public static Bitmap byteToBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 把byte[]转换为drawable
     */
    public static Drawable byteToDrawable(byte[] bytes) {
        return bitmapToDrawable(byteToBitmap(bytes));
    }

    /**
     * drawable转换成bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The drawable must be a BitmapDrawable; any other type throws ClassCastException.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * drawable转换为byte[]
     */
    public static byte[] drawableToByte(Drawable drawable) {
        return bitmapToByte(drawableToBitmap(drawable));
    }


    /**
     * 读取图片文件到Bitmap
     */
    public static Bitmap getBitmapFromFile(String filePath) throws FileNotFoundException {
        // A missing path throws FileNotFoundException, while data that cannot be decoded gives a
        // null bitmap.
        FileInputStream is = new FileInputStream(new File(filePath));
        Bitmap bm = BitmapFactory.decodeStream(is);
        closeQuietly(is);
        return bm;
    }

    public static int getRotate(String filePath) {
        // Stays 0 when the tag is absent or normal, or when the file cannot be read.
        int digree = 0;
        ExifInterface exif = null;
        //读取图片中相机方向信息
        try {
            exif = new ExifInterface(filePath);
            int ori = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees; mirrored or transposed orientations
            // give 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return digree;
    }

    public static String getThumbnailUrl(String imageUrl, int width, int height) {

        StringBuffer sb = new StringBuffer();

        sb.append(imageUrl);
        //insert the size segment after the host part.

        int begin = sb.indexOf("/", 8);
        if (begin >= 0) {
            sb.insert(begin + 1, width + "x" + height + "/");
        }

        return sb.toString();
    }

    public static boolean saveImageToFile(final Context context, final Bitmap bitmap, final String path) {

        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            File file = new File(path);
            FileOutputStream outputStream = new FileOutputStream(file);
            // JPEG at quality 80; an existing file at the path is overwritten, and any IOException
            // gives false.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.flush();
            outputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String saveImageToGallery(final Context context, final Bitmap bitmap) {

        if (bitmap == null) {
            return null;
        }

        // Saves into a "LandeDor" folder in the shared Pictures directory; mkdir creates only this
        // last level.
        File galleryFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LandeDor");

        if (!galleryFile.exists()) {
            galleryFile.mkdir();
        }

        String fileName = System.currentTimeMillis() + ".jpg";
        File imageFile = new File(galleryFile, fileName);
        try {
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        try {
            // Also registers the saved file as a MediaStore image; a FileNotFoundException there
            // is only logged, and the path is still returned.
            MediaStore.Images.Media.insertImage(
                    context.getContentResolver(), imageFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        String absolutePath = imageFile.getAbsolutePath();

        // Asks the media scanner to index the new file so gallery apps can list it.
        context.sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(absolutePath))
        );

        return absolutePath;
    }

    public static Bitmap scaleImage(Bitmap bitmap, float scaleW, float scaleH, int rotate){

        if(bitmap == null){
            return null;
        }

        Matrix matrix = new Matrix();
        // Scaling is applied first, then rotation about the origin. createBitmap shifts the result
        // to start at 0,0 and filters it. For example, 200x100 scaled by 0.5 and rotated 90
        // becomes 50x100.
        matrix.postScale(scaleW,scaleH);
        matrix.postRotate(rotate);

        Bitmap newBmp = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);

        return newBmp;
    }

    public static Bitmap scaleImageTo(Bitmap bitmap, int width, int height){

        // Each factor is the target size over the source size, so 400 wide to 100 gives 0.25;
        // bitmap must be non-null here, unlike in scaleImage.
        float sx = (float)width / bitmap.getWidth();
        float sy = (float)height / bitmap.getHeight();
        return scaleImage(bitmap, sx, sy, 0);
    }

    /**
     * Close errors are dropped because the callers above already hold their result.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
