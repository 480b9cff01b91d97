package com.pelsavio.tmmssuite.consumer.antitheft.snoop.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.background2.BackgroundTask;
import app.core2.TmmsLogger2;
import app.image.cache.ImageLoader;
import app.prefs.AppPrefs;
import app.task2.TaskRunner;
import snoop.camera.callbacks.MultiModeAsyncTask;

/**
 * The snoop camera (intruder photo): opened by PasswordFailReceiver after repeated wrong unlock
 * attempts, it takes one picture with the front camera without a preview on screen and with the
 * shutter sound muted, stores it as a .jpeg in the photo folder that PhotoActivity lists, mails it
 * to the owner's snoop camera address when one is set, and closes.
 */
public class CameraActivity extends Activity {
    private static final String TAG = "CameraActivity";
    /** The audio service, kept while the shutter sound is muted. */
    public static AudioManager audioManager;

    public Camera camera;
    public SurfaceTexture previewTexture;
    public String snapReason;
    private int savedSystemVolume = -1;

    public final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera cam) {
            restoreSound();
            String path = savePhoto(data);
            releaseCamera();
            if (path != null && !TextUtils.isEmpty(AppPrefs.getSnoopCameraEmail(CameraActivity.this))) {
                new Thread(new BackgroundTask(16, new MultiModeAsyncTask(CameraActivity.this), path,
                        snapReason == null ? "" : snapReason)).start();
            }
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        snapReason = getIntent().getStringExtra("SnapReason");
        try {
            camera = Camera.open(frontCameraId());
            previewTexture = new SurfaceTexture(0);
            camera.setPreviewTexture(previewTexture);
            camera.startPreview();
        } catch (Exception e) {
            TmmsLogger2.debugTagged(TAG, "Open camera failed: " + e.getMessage());
            releaseCamera();
            finish();
            return;
        }
        muteSound();
        // The camera needs a moment after the preview starts before it can take a picture.
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(this, 14), 500L);
    }

    @Override
    public void onDestroy() {
        restoreSound();
        releaseCamera();
        super.onDestroy();
    }

    private static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    private void muteSound() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            try {
                savedSystemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
            } catch (Exception e) {
                savedSystemVolume = -1;
            }
        }
    }

    private void restoreSound() {
        if (audioManager != null && savedSystemVolume >= 0) {
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, savedSystemVolume, 0);
            } catch (Exception e) {
                TmmsLogger2.debugTagged(TAG, "Restore volume failed: " + e.getMessage());
            }
            savedSystemVolume = -1;
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            camera.release();
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
    }

    /** Writes the picture into the snoop photo folder; returns its path, or null if it failed. */
    private String savePhoto(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        File dir = ImageLoader.getDiskCacheDir(this);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "snoop_" + System.currentTimeMillis() + ".jpeg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file.getAbsolutePath();
        } catch (IOException e) {
            TmmsLogger2.debugTagged(TAG, "Save picture failed: " + e.getMessage());
            return null;
        }
    }

    /** Posts the mail request (the encrypted request body) to the snoop camera mail server. */
    public static boolean postEmailRequest(String serverUrl, String body) {
        if (TextUtils.isEmpty(serverUrl) || body == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            TmmsLogger2.debugTagged(TAG, "Send email of snoop camera, response " + code);
            return code >= 200 && code < 300;
        } catch (Exception e) {
            TmmsLogger2.debugTagged(TAG, "Send email of snoop camera failed: " + e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
