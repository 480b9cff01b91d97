/*
 * Broadcast receiver that, for any intent it receives, runs AppUtils.init and then starts
 * OptimizerService only when the stored EULA flag is true; if Android refuses the start, it logs
 * an error instead of crashing.
 */
package com.pelsavio.optimizer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.optimizer.service.OptimizerService;
import com.pelsavio.tmmssuite.service.PreferenceHelper;

import app.icon.AppUtils;

import app.core2.TmmsLogger2;

/**
 * Receives broadcast.
 */
public class BootReceiver extends BroadcastReceiver {
    /** Constructor */
    public BootReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppUtils.init(context);

        PreferenceHelper lHelper = PreferenceHelper.getInstance(context.getApplicationContext());
        boolean isEulaAccepted = lHelper.getEulaAccepted();
        
        if (isEulaAccepted){
            try {
                // startService throws IllegalStateException when the app may not start a
                // background service, as on newer Android versions while the app is in the
                // background.
                context.getApplicationContext().startService(new Intent(context, OptimizerService.class));
            } catch (IllegalStateException e) {
                TmmsLogger2.errorMessage("Not allowed to start optimizer service Intent");
            }
        }
    }

}
