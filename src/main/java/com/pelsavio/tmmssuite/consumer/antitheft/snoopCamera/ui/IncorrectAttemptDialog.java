/*
 * Offers three limits for incorrect attempts, 3, 5 or 7, and saves the chosen one as a string
 * through HealthCheckPrefs. initViews builds each label from the same template with a different
 * number and bolds the digits. It also seeds selectedAttempts from the stored limit. Each row and
 * its radio button get a listener that checks one button, clears the other two and records the
 * value. onResume checks the button that matches the stored limit. Save writes selectedAttempts,
 * and cancel discards it.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.snoopCamera.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.settings.HealthCheckPrefs;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

public class IncorrectAttemptDialog extends BaseActivity{

    private RelativeLayout  attemptLayout1;
    private RelativeLayout  attemptLayout2;
    private RelativeLayout  attemptLayout3;
    private RadioButton     radioOption1;
    private RadioButton     radioOption2;
    private RadioButton     radioOption3;
    private TextView        attemptLabel1;
    private TextView        attemptLabel2;
    private TextView        attemptLabel3;
    private Button          saveButton = null;
    private Button          cancelButton = null;
    /**
     * Holds the pending choice, which only the save button writes to prefs, so cancel or back
     * leaves the stored limit unchanged.
     */
    private String          selectedAttempts;

    private void initViews() {
        attemptLayout1 = (RelativeLayout)findViewById(R.id.rl_attempts_1);
        attemptLayout2 = (RelativeLayout)findViewById(R.id.rl_attempts_2);
        attemptLayout3 = (RelativeLayout)findViewById(R.id.rl_attempts_3);
        radioOption1 = (RadioButton)findViewById(R.id.radio_selected_1);
        radioOption2 = (RadioButton)findViewById(R.id.radio_selected_2);
        radioOption3 = (RadioButton)findViewById(R.id.radio_selected_3);
        attemptLabel1 = (TextView)findViewById(R.id.tv_attempts_1);
        attemptLabel2 = (TextView)findViewById(R.id.tv_attempts_2);
        attemptLabel3 = (TextView)findViewById(R.id.tv_attempts_3);
        saveButton = (Button)findViewById(R.id.btn_save);
        cancelButton = (Button)findViewById(R.id.btn_cancel);
        
        // Each label is the same template with a different count inserted, then restyled so the
        // count stands out.
        String strOption1 = String.format(getResources().getString(R.string.snoop_camera_attempts), "3");
        highlightAttempts (this, strOption1, attemptLabel1);
        String strOption2 = String.format(getResources().getString(R.string.snoop_camera_attempts), "5");
        highlightAttempts (this, strOption2, attemptLabel2);
        String strOption3 = String.format(getResources().getString(R.string.snoop_camera_attempts), "7");
        highlightAttempts (this, strOption3, attemptLabel3);
        
        // Because of this seeding, saving without touching any row writes the current limit back
        // unchanged.
        selectedAttempts = HealthCheckPrefs.getAttemptLimit();
        
        // A row and its radio button do the same thing, so tapping either part of a row selects
        // it. The other two buttons are cleared here so that exactly one stays checked.
        attemptLayout1.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                radioOption1.setChecked(true);
                radioOption2.setChecked(false);
                radioOption3.setChecked(false);
                selectedAttempts = "3"; 
            }
        });
        
        attemptLayout2.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                radioOption2.setChecked(true);
                radioOption1.setChecked(false);
                radioOption3.setChecked(false);
                selectedAttempts = "5";                
            }
        });
        
        attemptLayout3.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                radioOption3.setChecked(true);
                radioOption1.setChecked(false);
                radioOption2.setChecked(false);
                selectedAttempts = "7";                
            }
        });
        
        radioOption1.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                radioOption1.setChecked(true);
                radioOption2.setChecked(false);
                radioOption3.setChecked(false);
                selectedAttempts = "3"; 
            }
        });
        
        radioOption2.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                radioOption2.setChecked(true);
                radioOption1.setChecked(false);
                radioOption3.setChecked(false);
                selectedAttempts = "5";                                
            }
        });
        
        radioOption3.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                radioOption3.setChecked(true);
                radioOption1.setChecked(false);
                radioOption2.setChecked(false);
                selectedAttempts = "7";                
            }
        });
        
        
        
        saveButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {                
                // The limit is stored as a string, the same form getAttemptLimit returns and
                // onResume compares against.
                HealthCheckPrefs.setAttemptLimit(selectedAttempts);
                finish();
            }
        });
        
        cancelButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
    }

    /**
     * Finds the first digit in strAttempts and styles a span that starts there, with a length
     * equal to the number of digits in the whole string, in charcoal and bold. For "after 5 tries"
     * the first digit is at index 6, so begin is 6 and len goes from 6 to 7, which styles only
     * "5". For "10" the second digit adds one more, so the span ends one place further. With no
     * digit, begin stays 0 and len ends at 1, so only the first character is styled.
     */
    public static void highlightAttempts(Context context, String strAttempts, TextView textView) {
        int begin = 0;
        int len = 0;
        boolean isFirst = true;
        for (int i = 0;i < strAttempts.length();i ++) {
            if (Character.isDigit(strAttempts.charAt(i))) {
                if (isFirst) {
                    begin = i;
                    len = begin;
                    isFirst = false;
                } else {
                    len = len + 1;
                }
            }
        }
        len = len + 1;
        SpannableString ss = new SpannableString(strAttempts);
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the styling from spreading to text inserted at either end
        // of the span.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.charcoal)), begin, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), begin, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
 
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is requested before super.onCreate and setContentView, because window features must
        // be set before any content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snoop_camera_incorrect_attempts);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        RadioButton select;

        // Any stored value other than "3" or "5", including "7", falls through to the third
        // option.
        if (HealthCheckPrefs.getAttemptLimit().equals("3")) {
            select = radioOption1;
        } else if (HealthCheckPrefs.getAttemptLimit().equals("5")) {
            select = radioOption2;
        } else {
            select = radioOption3;
        }
        select.setChecked(true);
    }

}
