package com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import app.prefs.AppPrefs;
import app.snoop.photo.IncorrectAttemptCancelListener;
import app.snoop.photo.SaveAttemptsListener;
import app.snoop.photo.SelectFiveAttemptsListener;
import app.snoop.photo.SelectFiveAttemptsRadioListener;
import app.snoop.photo.SelectSevenAttemptsListener;
import app.snoop.photo.SelectSevenAttemptsRadioListener;
import app.snoop.photo.SelectThreeAttemptsListener;
import app.snoop.photo.SelectThreeAttemptsRadioListener;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

/**
 * Dialog-styled screen where the user picks after how many wrong unlock attempts (3, 5 or 7) the
 * intruder photo is taken. The choice is stored by SaveAttemptsListener.
 */
public class IncorrectAttemptDialog extends TrackedActivity {
    public RadioButton threeAttemptsBox;
    public RadioButton fiveAttemptsBox;
    public RadioButton sevenAttemptsBox;
    public String selectedAttempts = "3";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snoop_camera_incorrect_attempts);
        this.threeAttemptsBox = (RadioButton) findViewById(R.id.radio_selected_1);
        this.fiveAttemptsBox = (RadioButton) findViewById(R.id.radio_selected_2);
        this.sevenAttemptsBox = (RadioButton) findViewById(R.id.radio_selected_3);
        ((TextView) findViewById(R.id.tv_attempts_1)).setText(getString(R.string.snoop_camera_attempts, "3"));
        ((TextView) findViewById(R.id.tv_attempts_2)).setText(getString(R.string.snoop_camera_attempts, "5"));
        ((TextView) findViewById(R.id.tv_attempts_3)).setText(getString(R.string.snoop_camera_attempts, "7"));
        findViewById(R.id.rl_attempts_1).setOnClickListener(new SelectThreeAttemptsListener(this));
        findViewById(R.id.rl_attempts_2).setOnClickListener(new SelectFiveAttemptsListener(this));
        findViewById(R.id.rl_attempts_3).setOnClickListener(new SelectSevenAttemptsListener(this));
        this.threeAttemptsBox.setOnClickListener(new SelectThreeAttemptsRadioListener(this));
        this.fiveAttemptsBox.setOnClickListener(new SelectFiveAttemptsRadioListener(this));
        this.sevenAttemptsBox.setOnClickListener(new SelectSevenAttemptsRadioListener(this));
        ((Button) findViewById(R.id.btn_save)).setOnClickListener(new SaveAttemptsListener(this));
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(new IncorrectAttemptCancelListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored count decides which box starts ticked; anything but 3 or 5 means 7.
        String stored = AppPrefs.sharedPrefs.getString("snoop_camera_incorrect_attempts", "3");
        this.selectedAttempts = "3".equals(stored) || "5".equals(stored) ? stored : "7";
        this.threeAttemptsBox.setChecked("3".equals(this.selectedAttempts));
        this.fiveAttemptsBox.setChecked("5".equals(this.selectedAttempts));
        this.sevenAttemptsBox.setChecked("7".equals(this.selectedAttempts));
    }
}
