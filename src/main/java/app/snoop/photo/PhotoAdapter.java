/*
 * Feeds a list of snoop photo file paths to a list view, one row per path. Each row reuses its
 * view holder when it can and shows a placeholder thumbnail. The real image goes through the
 * activity's ImageLoader: a memory-cache hit is posted as a ready request, and a miss is queued
 * for loading. The title and timestamp come from text read with PhotoActivity.readHiddenText,
 * split into a source tag and epoch milliseconds.
 */
package app.snoop.photo;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.background2.BackgroundTask;
import app.core2.AppUtils2;
import app.image.cache.ImageLoadRequest;
import app.image.cache.ImageLoader;
import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.PhotoActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.image.cache.BitmapSizeCache;
import app.expandlist.ClickListenerWrapper;
import app.util.LogHelper;
import messaging.AppMessageHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PhotoAdapter extends BaseAdapter {
    public final PhotoActivity activity;
    public final List photoPaths;

    public PhotoAdapter(PhotoActivity activity, ArrayList<String> list) {
        this.activity = activity;
        this.photoPaths = list;
    }

    @Override
    public final int getCount() {
        List list = this.photoPaths;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int i) {
        // Unlike getCount, this needs a non-null list and a valid index.
        return this.photoPaths.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position serves as the id, so ids stay stable only while the list is unchanged.
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        StringBuilder sb;
        String str;
        View view2;
        PhotoViewHolder photoViewHolder;
        String str2 = (String) this.photoPaths.get(i);
        LogHelper.logWithValue("path:", str2, "PhotoActivity");
        Bitmap bitmap = null;
        // Only a fresh row inflates the layout and looks up its four views; a recycled row reuses
        // the holder stored in its tag.
        if (view == null) {
            view2 = this.activity.getLayoutInflater().inflate(R.layout.snoop_camera_photo_list, null);
            photoViewHolder = new PhotoViewHolder();
            photoViewHolder.thumbnail = (ImageView) view2.findViewById(R.id.iv_snoop_photo);
            photoViewHolder.selectionIcon = (ImageView) view2.findViewById(R.id.iv_snoop_photo_delete);
            photoViewHolder.titleText = (TextView) view2.findViewById(R.id.tv_snoop_reason);
            photoViewHolder.detailText = (TextView) view2.findViewById(R.id.tv_snoop_date);
            view2.setTag(photoViewHolder);
        } else {
            view2 = view;
            photoViewHolder = (PhotoViewHolder) view.getTag();
        }
        // A new listener is attached on every bind, so a recycled row's delete icon acts on the
        // current path rather than the one it showed before.
        photoViewHolder.selectionIcon.setOnClickListener(new ClickListenerWrapper(new PhotoClickListener(this, str2)));
        // placeholder image until the photo is loaded
        photoViewHolder.thumbnail.setImageResource(2131231751);
        ImageLoader imageLoader = this.activity.photoManager;
        ImageView imageView = photoViewHolder.thumbnail;
        imageLoader.getClass();
        // The thumbnail view is tagged with the path it now shows before any load is requested.
        imageView.setTag(str2);
        // The handler field is filled on the first bind and reused afterwards.
        if (imageLoader.diskCache == null) {
            imageLoader.diskCache = new AppMessageHandler(imageLoader, 15);
        }
        BitmapSizeCache cache = imageLoader.memoryCache;
        if (cache != null) {
            bitmap = (Bitmap) cache.get(str2);
        }
        // On a cache hit, the bitmap is delivered as a message to that handler rather than set on
        // the view directly.
        if (bitmap != null) {
            Message obtain = Message.obtain();
            ImageLoadRequest imageLoadRequest = new ImageLoadRequest();
            imageLoadRequest.url = str2;
            imageLoadRequest.imageView = imageView;
            imageLoadRequest.bitmap = bitmap;
            obtain.obj = imageLoadRequest;
            imageLoader.diskCache.sendMessage(obtain);
        } else {
            BackgroundTask backgroundTask = new BackgroundTask(17, imageLoader, str2, imageView);
            imageLoader.requestQueue.add(backgroundTask);
            try {
                // wait until the loader thread has created its handler
                if (imageLoader.mainHandler == null) {
                    imageLoader.loadSignal.acquire();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            imageLoader.mainHandler.sendEmptyMessage(imageLoader.thumbnailSize);
        }
        try {
            str = PhotoActivity.readHiddenText(this.activity, str2);
            // The hidden text must be longer than one character. Its last character is dropped
            // before splitting on "@", so "LDP@12345#" gives the tag "LDP" and the time 12345.
            if (!TextUtils.isEmpty(str) && str.length() > 1) {
                String[] split = str.substring(0, str.length() - 1).split("@");
                // Three fixed tags map to fixed titles: "LDP" to the antitheft title,
                // "UniProtection" to uninstall protection and "SystemLock" to system lock. Any
                // other first field, including an empty one, goes to AppUtils2.getAppLabel and is
                // shown after the Unlock string.
                if (TextUtils.isEmpty(split[0]) || !split[0].equals("LDP")) {
                    if (TextUtils.isEmpty(split[0]) || !split[0].equals("UniProtection")) {
                        if (TextUtils.isEmpty(split[0]) || !split[0].equals("SystemLock")) {
                            str = AppUtils2.getAppLabel(split[0]);
                            sb = new StringBuilder();
                            sb.append(this.activity.getResources().getString(R.string.unlock));
                            sb.append(" ");
                            sb.append(str);
                            photoViewHolder.titleText.setText(sb.toString());
                        } else {
                            photoViewHolder.titleText.setText(R.string.snoop_camera_system_lock);
                        }
                    } else {
                        photoViewHolder.titleText.setText(R.string.uninstall_protection);
                    }
                } else {
                    photoViewHolder.titleText.setText(R.string.antitheft_title);
                }
                ViewFinder.init();
                // The split must yield a second field that parses as a long. The time is shown to
                // the minute in the device's default time zone.
                photoViewHolder.detailText.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(Long.parseLong(split[1]))));
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return view2;
    }
}
