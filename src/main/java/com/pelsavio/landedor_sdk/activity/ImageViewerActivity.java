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
import androidx.work.d_2;
import androidx.work.e_2;
import androidx.work.f0_2;
import androidx.work.g0_2;
import androidx.work.h0_2;
import androidx.work.i0_2;
import androidx.work.j_2;
import androidx.work.u_2;
import androidx.work.v_2;

import butterknife.BindView;
import butterknife.ButterKnife;

import c.b_2;

import com.bumptech.glide.l_2;
import com.bumptech.glide.n_2;
import com.pelsavio.landedor_sdk.R;
import com.pelsavio.landedor_sdk.util.PermissionUtils;
import com.pelsavio.landedor_sdk.util.ToastUtil;
import com.pelsavio.landedor_sdk.worker.DownloadWorker;

import g3.q_2;

import java.util.HashMap;
import java.util.Map;

import n3.m_2;
import n3.s_2;

import s3.a_2;

import app.migration.k_2;

public class ImageViewerActivity extends AppCompatActivity {

    @BindView
    ImageView mFullSizePicView;
    @BindView
    ImageButton mBtnDownload;

    private Uri uri;

    private static final String[] PERMISSION_SHOWALBUMWITHPHOTO = PermissionUtils.getAlbumPermissions();
    private static final String TAG = "ImageViewerActivity";
    private boolean downloading;

    private androidx.activity.result.c_2 albumPermissionLauncher;

    private void onCloseClicked(View view) {
        finish();
    }

    private void onDownloadClicked(View view) {
        if (PermissionUtils.hasSelfPermissions(this, PERMISSION_SHOWALBUMWITHPHOTO)) {
            downloadImage();
        } else {
            albumPermissionLauncher.a(PERMISSION_SHOWALBUMWITHPHOTO);
        }
    }

    private void downloadImage() {
        // Ignores repeated taps while a download is already queued.
        if (downloading) return;

        d_2 constraintsBuilder = new d_2();
        constraintsBuilder.a = u_2.CONNECTED;
        e_2 constraints = new e_2(constraintsBuilder);
        Map<String, Object> inputData = new HashMap<>();
        inputData.put("url", uri.toString());
        // Type 0 marks this as an image download; the video viewer sends 1.
        inputData.put("type", 0);
        j_2 data = new j_2(inputData);
        j_2.b(data);

        // Tagged with the URI's last path segment, so downloads are tagged by file name.
        h0_2 requestBuilder = new v_2(DownloadWorker.class).a(uri.getLastPathSegment());
        requestBuilder.b.j = constraints;
        requestBuilder.b.e = data;
        i0_2 downloadRequest = requestBuilder.b();

        k_2.D(this).o(downloadRequest);
        k_2.D(this).E(downloadRequest.a)
                .e(this, new ImageViewerObserver(this));
        downloading = true;
    }

    private void onDownloadStateChanged(g0_2 status) {
        Log.d(TAG, "downloadImage: " + status);
        f0_2 state = status.b;
        if (state == f0_2.SUCCEEDED) {
            ToastUtil.showTmmsStyleToast(this, R.drawable.ic_save_success, getString(R.string.save_to_album), Toast.LENGTH_LONG);
        } else if (state == f0_2.FAILED) {
            onAlbumDenied();
        } else {
            // Intermediate states leave downloading set until the work succeeds or fails.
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

        // The launcher must be registered before the activity is started.
        albumPermissionLauncher = registerForActivityResult(new b_2(), new ImageViewerObserver(this));

        setContentView(R.layout.activity_image_viewer);
        // Must follow setContentView so the bound views exist.
        ButterKnife.a(this);

        // Expects a "uri" extra, as supplied by start.
        String uriString = getIntent().getStringExtra("uri");
        uri = Uri.parse(uriString);
        Log.d(TAG, "onCreate: " + uriString);
        n_2 requestManager = com.bumptech.glide.b_2.b(this).c(this);
        Context context = requestManager.b;
        com.bumptech.glide.b_2 glide = requestManager.a;
        a_2 request = new l_2(glide, requestManager, Drawable.class, context).C(uriString).d(q_2.a);
        ((l_2) request.k(m_2.a, new s_2(), true)).z(mFullSizePicView);

        // Tapping the image closes the viewer.
        mFullSizePicView.setOnClickListener(new ImageViewerClickListener(this, 0));

        // Download is offered only for http and https sources.
        mBtnDownload.setVisibility(!uri.getScheme().startsWith("http") ? View.GONE : View.VISIBLE);
        mBtnDownload.setOnClickListener(new ImageViewerClickListener(this, 1));

    }

    /**
     * Starts the viewer for the given URI string; callers should use this so the extra key matches
     * onCreate.
     */
    public static void start(Context context, String uri) {
        Intent starter = new Intent(context, ImageViewerActivity.class);
        starter.putExtra("uri", uri);
        context.startActivity(starter);
    }

    public static void onCloseClicked(ImageViewerActivity activity, View view) {
        activity.onCloseClicked(view);
    }

    public static void onDownloadClicked(ImageViewerActivity activity, View view) {
        activity.onDownloadClicked(view);
    }

    public static void onDownloadStateChanged(ImageViewerActivity activity, g0_2 workInfo) {
        activity.onDownloadStateChanged(workInfo);
    }

    public static void handlePermissionResult(ImageViewerActivity activity, Map<String, Boolean> result) {
        activity.handlePermissionResult(result);
    }
}
