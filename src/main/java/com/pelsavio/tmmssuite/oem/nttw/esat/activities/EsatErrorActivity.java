/*
 * Shows an error screen for the code in the launching intent's ErrorCode extra and decides where
 * the user goes next. There are three exits: finish with result 2, go back to the main activity
 * with a reload-serial-status flag, or reopen the install activity with a retry-reinstall flag.
 * The fragment buttons call these exits directly. onBackPressed chooses one by error code, and for
 * 93010001 and 93010009 the before-login flag decides.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.pelsavio.tmmssuite.oem.nttw.esat.R;
import com.pelsavio.tmmssuite.oem.nttw.esat.fragments.EsatErrorFragment;

public class EsatErrorActivity extends Activity implements EsatErrorFragment.Callback {

	/**
	 * Result code that exitEsat sets before finishing.
	 */
	public static final int RESULT_ESAT_ERROR = 2;

    private void exitEsat() {
    	setResult(RESULT_ESAT_ERROR);
    	finish();
    }
    
    private void reloadSerialList() {
        Intent intent = new Intent(this, EsatMainActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if EsatMainActivity is already in the task, the activities
        // above it are removed and the intent is delivered to that instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EsatExtraKeys.RELOAD_SERIAL_STATUS, true);
        startActivity(intent);
    	finish();
    }
    
    private void retryReinstall() {
        Intent intent = new Intent(this, EsatNormalInstallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EsatExtraKeys.RETRY_REINSTALL, true);
        startActivity(intent);
        
    	finish();
    }

    @Override
    public int getErrorCode() {
    	// A missing extra gives -1. onBackPressed has no case for -1 and uses the default back
    	// behaviour, while onCreate closes the screen only for 0.
    	return getIntent().getIntExtra(EsatExtraKeys.ERROR_CODE, -1);
    }

	@Override
	public boolean isBeforeLogIn() {
        // A missing extra counts as before login.
        return getIntent().getBooleanExtra(EsatExtraKeys.BEFORE_LOGIN, true);
	}

	@Override
	public void onBackPressed() {
        // For example, 93010001 before login goes back normally and after login exits. 1008 exits,
        // -1003 reloads the serial list, and an unlisted code such as -1 goes back normally.
        int error_code = getErrorCode();

        switch(error_code) {
        // service errors
            case 93010000:
            case 93010002:
            case 93010005:
            case 93010006:
            case 93010007:
            case 93010008:
        	    exitEsat();
        	    break;
            case 93010001:
            case 93010009:
        	    if(isBeforeLogIn()) {
        		    super.onBackPressed();
        	    } else {
        		    exitEsat();
        	    }
        	    break;
            case 93010003:
            case 93010004:
                reloadSerialList();
                break;
        // HTTP errors
            case 1001:
            case 1008:
        	    exitEsat();
        	    break;
        // other unusual errors
            case -1003:
            case -1002:
                reloadSerialList();
                break;
        // unknown error
            default:
        	    super.onBackPressed();
        	    break;
        }
	}

	@Override
	public void onClose() {
		exitEsat();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    int error_code = getErrorCode();
	    // Code 0 closes the screen before any layout is shown.
	    if (error_code == 0) {
	        finish();
	        return;
	    }

	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.esat_error);
	}

	@Override
	public void onLogIn() {
		finish();
	}
	
	@Override
	public void onRetryStatusList() {
		retryReinstall();
	}
	
	@Override
	public void onUpdateStatusList() {
		reloadSerialList();
	}

}
