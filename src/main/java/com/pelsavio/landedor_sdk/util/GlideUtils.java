/*
 * Loads chat media into ImageViews through Glide. There are three loads: a plain image, a video
 * thumbnail taken from one frame, and an image that hides a progress bar once the request ends.
 * Each call starts an asynchronous request tied to the given context's lifecycle, so the view is
 * filled later, not when the method returns. The two later methods show a broken-image drawable if
 * loading fails.
 */
package com.pelsavio.landedor_sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pelsavio.landedor_sdk.R;

public class GlideUtils {

    public static void loadChatImage(Context context, String imageUrl, ImageView
            imageView) {
        // Has no error drawable, unlike the other loads, so a failed request leaves the view
        // without the broken-image placeholder.
        Glide.with(context).asDrawable().load(imageUrl)
                .into(imageView);
    }

    public static void loadChatVideo(Context context, String videoUrl, ImageView
            imageView) {
        // take the video frame at 1000 microseconds as the thumbnail
        RequestOptions requestOptions = new RequestOptions()
                .set(VideoDecoder.TARGET_FRAME, 1000L)
                .error(R.drawable.ic_img_broken);

        // Requested as a bitmap so Glide's video decoder can pull out the frame chosen in
        // requestOptions.
        Glide.with(context).asBitmap()
                .load(videoUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadChatImage(Context context, String imageUrl, ImageView
            imageView, final ProgressBar progressBar) {
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.ic_img_broken);

        Glide.with(context).asDrawable().load(imageUrl)
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide go on and put the error drawable into the
                        // view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide set the drawable into the target itself.
                        return false;
                    }
                })
                .into(imageView);
    }
}
