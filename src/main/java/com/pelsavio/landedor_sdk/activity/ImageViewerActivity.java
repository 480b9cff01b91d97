/*
 * Shows the full-size picture named by the intent's uri extra. A tap on the picture closes the
 * screen, and for http-scheme sources a download button is offered. A download first checks the
 * album permissions, asking through albumPermissionLauncher when they are missing, then enqueues a
 * DownloadWorker job with type 0 and observes its WorkInfo until it succeeds or fails. start
 * builds the launching intent, and the static methods at the end forward to the private handlers.
 */
package com.pelsavio.landedor_sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;
import butterknife.ButterKnife;


import com.pelsavio.landedor_sdk.R;
import com.pelsavio.landedor_sdk.util.PermissionUtils;
import com.pelsavio.landedor_sdk.util.ToastUtil;
import com.pelsavio.landedor_sdk.worker.DownloadWorker;


import java.util.HashMap;
import java.util.Map;




public class ImageViewerActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, which must follow setContentView.
     */
    @BindView(R.id.full_size_pic_view)
    ImageView mFullSizePicView;
    @BindView(R.id.btn_download)
    ImageButton mBtnDownload;

    private Uri uri;

    private static final String[] PERMISSION_SHOWALBUMWITHPHOTO = PermissionUtils.getAlbumPermissions();
    private static final String TAG = "ImageViewerActivity";
    /**
     * True from enqueue until a SUCCEEDED or FAILED update; while it is set, further download taps
     * do nothing.
     */
    private boolean downloading;

    private ActivityResultLauncher<String[]> albumPermissionLauncher;

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * With the permissions held, downloads at once; otherwise the request's result goes to the
     * ImageViewerObserver registered in onCreate.
     */
    private void onDownloadClicked(View view) {
        if (PermissionUtils.hasSelfPermissions(this, PERMISSION_SHOWALBUMWITHPHOTO)) {
            downloadImage();
        } else {
            albumPermissionLauncher.launch(PERMISSION_SHOWALBUMWITHPHOTO);
        }
    }

    private void downloadImage() {
        if (downloading) return;

        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        Map<String, Object> inputData = new HashMap<String, Object>();
        inputData.put("url", uri.toString());
        // Type 0 marks the kind of download for DownloadWorker: 1 a video, 0 an image.
        inputData.put("type", 0);
        Data data = new Data.Builder().putAll(inputData).build();

        // Tagged with the last path segment, so a path ending /photo.jpg gives the tag photo.jpg;
        // the job waits for a connected network.
        OneTimeWorkRequest downloadRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(uri.getLastPathSegment())
                .setConstraints(constraints)
                .setInputData(data)
                .build();

        WorkManager.getInstance(this).enqueue(downloadRequest);
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(downloadRequest.getId())
                .observe(this, new ImageViewerObserver(this));
        downloading = true;
    }

    /**
     * Only SUCCEEDED and FAILED clear downloading; enqueued, running and any other state return
     * before that line.
     */
    private void onDownloadStateChanged(WorkInfo status) {
        Log.d(TAG, "downloadImage: " + status);
        WorkInfo.State state = status.getState();
        if (state == WorkInfo.State.SUCCEEDED) {
            ToastUtil.showTmmsStyleToast(this, R.drawable.ic_save_success, getString(R.string.save_to_album), Toast.LENGTH_LONG);
        } else if (state == WorkInfo.State.FAILED) {
            onAlbumDenied();
        } else {
            return;
        }
        downloading = false;
    }

    private void onAlbumDenied() {
        ToastUtil.showTmmsStyleToast(this, R.drawable.ic_save_failed, getString(R.string.save_error), Toast.LENGTH_LONG);
    }

    private void handlePermissionResult(Map<String, Boolean> result) {
        if (PermissionUtils.verifyPermissions(result)) {
            downloadImage();
        } else {
            onAlbumDenied();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 23) {
            try {
                getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } catch (Throwable t) {
            }
        }

        // Registered during onCreate, as activity result launchers must be registered before the
        // activity starts.
        albumPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ImageViewerObserver(this));

        setContentView(R.layout.activity_image_viewer);
        // Must follow setContentView, since binding looks the views up in the layout just set.
        ButterKnife.bind(this);

        String uriString = getIntent().getStringExtra("uri");
        // The uri extra is required: a missing one makes Uri.parse throw on null.
        uri = Uri.parse(uriString);
        Log.d(TAG, "onCreate: " + uriString);
        // The full-size picture is cached on disk in both its original and its decoded form, and
        // scaled to fit the view.
        Glide.with(this).load(uriString).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(mFullSizePicView);

        mFullSizePicView.setOnClickListener(new ImageViewerClickListener(this, 0));

        // startsWith("http") admits http and https; a missing scheme, or one such as file or
        // content, hides the button, though its listener is still set below.
        mBtnDownload.setVisibility(uri.getScheme() == null || !uri.getScheme().startsWith("http") ? View.GONE : View.VISIBLE);
        mBtnDownload.setOnClickListener(new ImageViewerClickListener(this, 1));

    }

    /**
     * Puts the string under the uri key that onCreate reads back.
     */
    public static void start(Context context, String uri) {
        Intent starter = new Intent(context, ImageViewerActivity.class);
        starter.putExtra("uri", uri);
        context.startActivity(starter);
    }

    /**
     * Static forwarders give other classes access to the private handlers.
     */
    public static void onCloseClicked(ImageViewerActivity activity, View view) {
        activity.onCloseClicked(view);
    }

    public static void onDownloadClicked(ImageViewerActivity activity, View view) {
        activity.onDownloadClicked(view);
    }

    public static void onDownloadStateChanged(ImageViewerActivity activity, WorkInfo workInfo) {
        activity.onDownloadStateChanged(workInfo);
    }

    public static void handlePermissionResult(ImageViewerActivity activity, Map<String, Boolean> result) {
        activity.handlePermissionResult(result);
    }
}
