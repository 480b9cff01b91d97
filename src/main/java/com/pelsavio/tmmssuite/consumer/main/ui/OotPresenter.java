package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.pelsavio.tmmssuite.tracker.PurchaseTrigger;

import app.icon.AppUtils;

/**
 * Drives the premium purchase page (PremiumFeaturesPurchaseActivity): startPurchase opens the
 * purchase page (ExtendProtection) for a product or for the activation choices; {@link #receiver}
 * closes the page once the licence was fetched again (a purchase or activation went through).
 */
public final class OotPresenter {
    public final PremiumFeaturesPurchaseActivity activity;
    public final BroadcastReceiver receiver;
    public ProgressDialog progressDialog;

    public OotPresenter(PremiumFeaturesPurchaseActivity activity) {
        this.activity = activity;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissProgressDialog();
                if (!OotPresenter.this.activity.isFinishing()) {
                    OotPresenter.this.activity.returnToMainEntry();
                }
            }
        };
        ContextCompat.registerReceiver(activity, receiver,
                new IntentFilter(ServiceConfig.JOB_GET_LICENSE_REQUEST_SUCC_INTENT),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Opens the purchase page for sku (null: the page's own product list and activation choices),
     * recording where the purchase came from. Returns false when there is no network (a toast says
     * so) and nothing was started.
     */
    public boolean startPurchase(Activity host, String sku, String from) {
        if (!AppUtils.isNetworkAvailable(host)) {
            Toast.makeText(host, R.string.no_network_title, Toast.LENGTH_LONG).show();
            return false;
        }
        PurchaseTrigger.recordPurchaseTrigger(host, from);
        Intent intent = new Intent(host, ExtendProtection.class);
        intent.putExtra("from", from);
        if (sku != null) {
            intent.putExtra("sku", sku);
        }
        host.startActivity(intent);
        return true;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }
}
