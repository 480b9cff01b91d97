package com.pelsavio.tmmssuite.consumer.wtp.contentshield;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.clicks.ClickHandler;
import app.dorlenor.ui.UrlFocusListener;
import app.expandlist.ClickListenerWrapper;

/**
 * Report a website that web threat protection rated wrongly: the user types one address, the
 * submit button checks it (ClickHandler kind 6) and sends it to the rating service in the
 * background while a progress dialog shows.
 */
public class WtpFeedbackActivity extends TrackedActivity {
    public static final int REQUEST_CODE = 5001;
    /** The same code, under the name the result dialogs read it by. */
    public static final int requestCode = REQUEST_CODE;

    public EditText urlInput;
    public Button submitButton;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wtp_feedback);
        urlInput = findViewById(R.id.wtp_feedback_url);
        submitButton = findViewById(R.id.wtp_feedback_submit);
        urlInput.setOnFocusChangeListener(new UrlFocusListener(this));
        submitButton.setOnClickListener(new ClickListenerWrapper(new ClickHandler(this, 6)));
    }

    /** Tells the user that sending needs a network. */
    public void showNoNetwork() {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.no_network_title)
                .setMessage(R.string.no_network_content)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
