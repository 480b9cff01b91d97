/*
 * Builds, but does not show, a dialog listing premium features in a RecyclerView. The features
 * list starts empty and is handed to the adapter by reference, so the owner fills this list and
 * notifies the adapter to display rows. The close button goes through a listener given this dialog
 * with action 16.
 */
package premium.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.consumer.main.ui.PremiumFeaturesPurchaseActivity;

import java.util.ArrayList;

import app.apkmanager.DispatchClickListener;
import app.runner.TaskRunnable;
import app.expandlist.ClickListenerWrapper;

public final class PremiumFeaturesDialog {
    public final FeatureListAdapter adapter;
    public final Context context;
    public final AlertDialog dialog;
    public final ArrayList features;
    public int freeWidth;
    public int premiumWidth;

    public PremiumFeaturesDialog(android.app.Activity premiumFeaturesPurchaseActivity) {
        this.context = premiumFeaturesPurchaseActivity;
        final LinearLayoutManager layoutManager = new LinearLayoutManager(premiumFeaturesPurchaseActivity);
        this.features = new ArrayList();

        final View root = LayoutInflater.from(premiumFeaturesPurchaseActivity).inflate(com.pelsavio.tmmssuite.oemnttw.jp.R.layout.oot_all_feature_list, null, true);
        root.setFocusableInTouchMode(true);
        final AlertDialog alertDialog = new AlertDialog.Builder(premiumFeaturesPurchaseActivity).create();
        com.google.gson.internal.bind.RuntimeHelpers.i(alertDialog, "Builder(activity).create()");

        this.dialog = alertDialog;
        final LinearLayout linearLayout = root.findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.ll_table_title);

        // Queued on the header's thread instead of run inline, since the header has no layout yet
        // at this point in the constructor.
        linearLayout.post(new TaskRunnable(13, this, linearLayout));
        final View listView = root.findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.rv_feature_list);
        com.google.gson.internal.bind.RuntimeHelpers.i(listView, "root.findViewById(R.id.rv_feature_list)");
        final RecyclerView recyclerView = (RecyclerView) listView;
        // The adapter reads column widths when it is created, so with this empty list they stay 0
        // until its rebuild runs.
        final FeatureListAdapter featureListAdapter = new FeatureListAdapter(premiumFeaturesPurchaseActivity, this.features);
        this.adapter = featureListAdapter;
        recyclerView.setAdapter(featureListAdapter);
        recyclerView.setLayoutManager(layoutManager);
        ((ImageView) root.findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.img_close)).setOnClickListener(new ClickListenerWrapper(new DispatchClickListener(this, 16)));
        // The inflated root becomes the dialog body; callers must still call show on dialog.
        this.dialog.setView(root);
    }
}
