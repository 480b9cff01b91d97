package com.pelsavio.tmmssuite.landedor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelsavio.landedor_sdk.activity.ChatMainActivity;
import com.pelsavio.landedor_sdk.manager.LandeDorManager;
import com.pelsavio.landedor_sdk.task.FileCopyAsyncTask;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Shown when a screenshot is taken while the app is in front (ScreenshotDetectionState): offers
 * to send it to support in the live chat. The screenshot comes as a file path ("filePath") or,
 * when no path could be found, as a content uri ("fileUri"), which is copied to a local file
 * first. Sending opens the chat and posts the image there.
 */
public class ScreenShotShareActivity extends Activity {
    public static final String TAG = "ScreenShotShareActivity";

    private String filePath;
    private Uri fileUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landedor_screenshot_share);
        Intent intent = getIntent();
        filePath = intent != null ? intent.getStringExtra("filePath") : null;
        fileUri = intent != null ? intent.getParcelableExtra("fileUri") : null;
        if (TextUtils.isEmpty(filePath) && fileUri == null) {
            finish();
            return;
        }
        ImageView preview = findViewById(R.id.screenshot_preview);
        Glide.with(preview).load(!TextUtils.isEmpty(filePath) ? (Object) filePath : fileUri).into(preview);
        ((Button) findViewById(R.id.screenshot_cancel)).setOnClickListener(v -> finish());
        ((Button) findViewById(R.id.screenshot_share)).setOnClickListener(v -> share());
    }

    private void share() {
        if (!TextUtils.isEmpty(filePath)) {
            sendToChat(filePath);
            return;
        }
        new FileCopyAsyncTask(getApplicationContext(), (context, dstFilePath) -> sendToChat(dstFilePath))
                .execute(fileUri.toString(), TAG);
    }

    private void sendToChat(String path) {
        if (!TextUtils.isEmpty(path)) {
            Intent chat = new Intent(this, ChatMainActivity.class);
            chat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(chat);
            LandeDorManager.getInstance().sendImage(path);
        }
        finish();
    }
}
