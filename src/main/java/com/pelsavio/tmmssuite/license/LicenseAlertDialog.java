/*
 * Shows a license-expiry popup whose title, hint and message depend on intent extras, and handles
 * the results of permission and activity requests made during a package-install flow. onCreate
 * reads the extras into fields, hides the cancel button, the title and the fl_expire frame, and
 * then picks the texts; the install-flow flag takes priority over the expiry-day value. OK and
 * cancel clicks go to billing listeners that receive this activity. Both result callbacks use
 * installFilePath from onCreate: on success they start the system installer, otherwise they toast,
 * log and clear the pending-installer flag, and both then finish.
 */
package com.pelsavio.tmmssuite.license;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.core2.AppUtils2;
import app.core2.TmmsLogger2;

import app.icon.AppUtils;



public class LicenseAlertDialog extends BaseActivity {
    private static final String TAG = "LicenseAlertDialog";
	
    public LinearLayout hintLayout;
	public TextView expiredText;
	public Button okButton;
	public TextView titleText;
	public TextView contentText;
	/**
	 * Set from the safe_install_flag extra; when true, the package-installer texts replace the
	 * expiry-day texts.
	 */
	public boolean calmeRixFlag = false;              // safe install prompt
	/**
	 * Path handed to the system installer by both result callbacks, so it must have been read in
	 * onCreate first.
	 */
	public String installFilePath;                       // installation path
	/**
	 * Defaults to 0 when LICENSE_EXPIRE_DAY is absent, which selects the expire-today layout.
	 */
	public int expireDay = 0;	
	
    @Override
    public final void onCreate(Bundle savedInstanceState) { 	
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppUtils.applyWindowStyle(this);
        setContentView(R.layout.license_expire_alert);  
		calmeRixFlag = getIntent().getBooleanExtra("safe_install_flag", false);
		installFilePath = getIntent().getStringExtra("safe_install_filepath");
		expireDay = getIntent().getIntExtra("LICENSE_EXPIRE_DAY", 0); 
		
        hintLayout = (LinearLayout) findViewById(R.id.ll_expire_hint_today);
        expiredText = (TextView) findViewById(R.id.tv_expired);
        titleText = (TextView) findViewById(R.id.license_expire_title);
        contentText = (TextView) findViewById(R.id.license_expire_content);
        
        // setTextSize(float) takes scaled pixels, so this size follows the user's font scale.
        expiredText.setTextSize(50);
        
        LinearLayout linearLayout1 =(LinearLayout)findViewById(R.id.ll_bg_body_popup);
        linearLayout1.setBackgroundDrawable(
                getResources().getDrawable(R.drawable.bg_popup_body));
        Button button = (Button) findViewById(R.id.btn_license_expire_cancel);
        button.setOnClickListener(new billing.LicenseCloseClickListener(this));
        button.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        findViewById(R.id.fl_expire).setVisibility(View.GONE);
        
        okButton = (Button) findViewById(R.id.btn_license_expire_ok);
        okButton.setOnClickListener(new billing.LicenseDialogClickListener(this));
        
        if(calmeRixFlag)
        {
        	hintLayout.setVisibility(View.GONE);
            expiredText.setVisibility(View.VISIBLE);
            titleText.setText(R.string.pkgInstaller_expire_title);
        }
        else
        {
        	// 0 shows the today hint and hides the expired text; any other value, negative
        	// included, takes the has-expired branch.
        	if (expireDay == 0)
	        { // Expire today
	        	hintLayout.setVisibility(View.VISIBLE);
	            expiredText.setVisibility(View.GONE);
	            titleText.setText(R.string.popup_license_expire_title);
	        }
	        else				
	        { // Expired 
	        	hintLayout.setVisibility(View.GONE);
	            expiredText.setVisibility(View.VISIBLE);
	            titleText.setText(R.string.popup_license_has_expired_title);
	        }       
        }
        
		// Label for the purchase action inserted into the message; it stays buy_now unless one of
		// the checks below replaces it.
		String strNowTextShown = this.getString(R.string.buy_now);
		
		String licenceStatus = getIntent().getStringExtra("LICENSE_STATUS");
		// When ViewFinder.isCessp() is true the label is activate and LICENSE_STATUS is not read;
		// otherwise "T" gives buy_now, "F" gives renew_now, and null or any other value keeps
		// buy_now.
		if (ViewFinder.isCessp()) {
			strNowTextShown = this.getString(R.string.activate);
		} else if (licenceStatus != null) {
			if (licenceStatus.equals("T")){
				strNowTextShown = this.getString(R.string.buy_now);
			} else if (licenceStatus.equals("F")) {
				strNowTextShown = this.getString(R.string.renew_now);
			}
		}
        
        String contentStr;
        if (calmeRixFlag)
        {
            contentStr = this.getString(R.string.pkgInstaller_expired);
            getString(R.string.buy_now);
        }
        else
        {   // Expiring today and expired, were displayed in the <a> and </ a>
	        if (expireDay == 0)
	        {
        		// The chosen label fills the format argument of the resource, for example
        		// renew_now when LICENSE_STATUS is "F".
        		contentStr = this.getString(R.string.popup_license_expire_content, strNowTextShown);
	        }
	        else
	        {
        		contentStr = this.getString(R.string.popup_license_has_expired_content, strNowTextShown);
	        }
        }
        TmmsLogger2.debugTagged(TAG, contentStr);
		
        String okStr = getString(R.string.ok);
        okButton.setText(okStr);
        contentText.setText(contentStr);

    }
	@Override
    public final void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 100 is handled; other codes fall through without finishing the
        // activity.
        switch (requestCode) {
            case 100:
                String tag = AppUtils2.installTag;
                boolean bAllPermissionGranted = true;               // true when every permission was granted
                // An empty grantResults array leaves the flag true, so the installer is started.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        bAllPermissionGranted = false;
                        break;
                    }
                }
                if(bAllPermissionGranted)
                    AppUtils2.startSystemInstaller(LicenseAlertDialog.this, installFilePath, true);
                else {
                    // show a toast that the installation did not proceed
                    try{
                        String strTMMSInstallWarn = getString(com.pelsavio.trendvpn.R.string.app_name) + "\n" +
                                getString(R.string.pkgInstaller_not_work_title);
                        Toast.makeText(LicenseAlertDialog.this, strTMMSInstallWarn, Toast.LENGTH_LONG).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    TmmsLogger2.warnTagged(TAG, "TMMS has no storage permission, could not pass the installation to system package installer");
                    if(AppUtils2.isInstallerPending())      // Clear the flag
                        AppUtils2.clearInstallerPending();
                }
                // Runs on both outcomes, so the popup closes once the permission answer has been
                // handled.
                finish();                   // Terminate activity
                break;
            default:
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are ignored and leave the activity open.
        if (requestCode == 101){
            // Any result other than RESULT_OK, including RESULT_CANCELED, takes the warning path.
            if(resultCode == Activity.RESULT_OK){       // Approve installation permission
                AppUtils2.startSystemInstaller(LicenseAlertDialog.this, installFilePath, true);
            }else{
                // show a toast that the installation did not proceed
                try{
                    String strTMMSInstallWarn = getString(com.pelsavio.trendvpn.R.string.app_name) + "\n" +
                            getString(R.string.pkgInstaller_not_work_title);
                    Toast.makeText(LicenseAlertDialog.this, strTMMSInstallWarn, Toast.LENGTH_LONG).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                TmmsLogger2.warnTagged(TAG, "TMMS has no storage permission, could not pass the installation to system package installer");
                if(AppUtils2.isInstallerPending())      // Clear the flag
                    AppUtils2.clearInstallerPending();
            }
            finish();
        }
    }
}
