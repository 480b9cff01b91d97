/*
 * Shows one photo full screen over a black mask at alpha 216, with close and delete buttons
 * handled by wrapped listeners. The path comes from the "file_path" extra, and PhotoDetailLoadTask
 * loads the image on every resume. It shares the lazily created ImageLoader instance with
 * PhotoActivity.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import app.expandlist.ClickListenerWrapper;
import app.image.cache.ImageLoader;
import app.snoop.photo.BackClickListener;
import app.snoop.photo.DeleteClickListener;
import app.snoop.photo.PhotoDetailLoadTask;

import com.pelsavio.tmmssuite.consumer.tutorial.BackgroundView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

public class PhotoDetailActivity extends TrackedActivity {

    public ImageView photoView;
    public String filePath;
    public ImageView closeView;
    public ImageView deleteView;
    public static final int INITIAL_STATE = 0;
    public ImageLoader photoManager;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snoop_camera_photo_detail);
        // Mask color and alpha are set through the BackgroundView class, not the view instance
        // found below.
        BackgroundView.setMaskColor(Color.BLACK);
        BackgroundView.setMaskAlpha(216);
        // Same double-checked creation as in PhotoActivity, so whichever screen opens first
        // creates the shared loader.
        if (ImageLoader.instance == null) {
            synchronized (ImageLoader.class) {
                if (ImageLoader.instance == null) {
                    ImageLoader.instance = new ImageLoader();
                }
            }
        }
        this.photoManager = ImageLoader.instance;
        filePath = getIntent().getStringExtra("file_path");
        BackgroundView v = (BackgroundView) findViewById(R.id.v_background);
        this.closeView = (ImageView) findViewById(R.id.iv_close);
        this.deleteView = (ImageView) findViewById(R.id.iv_delete);
        this.photoView = (ImageView) findViewById(R.id.iv_photo_detail);
        this.closeView.setOnClickListener(new ClickListenerWrapper(
                new BackClickListener(this)));
        this.deleteView.setOnClickListener(new ClickListenerWrapper(
                new DeleteClickListener(this)));

    }


    @Override
    public final void onResume() {
        super.onResume();
        // Because the load runs on every resume, the image is loaded again after returning from
        // another screen. A null or empty path closes the activity instead.
        if (!TextUtils.isEmpty(filePath)) {
            new PhotoDetailLoadTask(this, filePath).execute();
        } else {
            finish();
        }
    }
}
