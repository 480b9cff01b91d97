/*
 * Debug view that lists remote config features in a RecyclerView sized to 75% of the screen minus
 * 40dp. It subscribes to remote config events on the app event bus under its own job and rebuilds
 * the list models on each event. It cancels the job when detached from the window.
 */
package com.pelsavio.tmmssuite.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.consumer.main.ui.FeatureListController;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.core.CoroutineJobs;
import app.core.EventBus;

import debugmenu.RemoteConfigEvent;

import app.storage.db.ViewBinding;

import kotlinx.coroutines.CompletableJob;


import app.icon.AppUtils;

public final class RemoteConfigDebugMenuView extends FrameLayout {
    public final FeatureListController adapter = new FeatureListController(2);
    public final ViewBinding binding;
    /**
     * Created once in the constructor. After onDetachedFromWindow cancels it, reattaching this
     * view does not subscribe again.
     */
    public final CompletableJob job;

    public RemoteConfigDebugMenuView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_remote_config_debug_menu, this, false);
        addView(view);
        int i = R.id.remote_config_debug_list;
        RecyclerView debugList = (RecyclerView) ViewFinder.findChildViewById(R.id.remote_config_debug_list, view);
        if (debugList != null) {
            i = R.id.remote_config_debug_title;
            TextView debugTitle = (TextView) ViewFinder.findChildViewById(R.id.remote_config_debug_title, view);
            if (debugTitle != null) {
                this.binding = new ViewBinding((FrameLayout) view, debugList, debugTitle, 17);
                this.job = CoroutineJobs.createJob();
                // The job passed here ties the subscription's lifetime to this view.
                EventBus.subscribe(CoroutineJobs.getEventBus(), this.job, null, RemoteConfigEvent.class,
                        (kotlin.jvm.functions.Function1<Object, Object>) event -> {
                            // A changed remote config rebuilds the rows.
                            this.adapter.buildModels();
                            return kotlin.Unit.INSTANCE;
                        }, 2);
                RecyclerView recyclerView = (RecyclerView) this.binding.firstChild;
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                // Example: on a 2000-pixel screen where 40dp is 105 pixels, the height is
                // (int)(1500 - 105) = 1395 pixels.
                layoutParams.height = (int) (AppUtils.getScreenHeight(context) * 0.75F - AppUtils.dpToPx(context, 40.0F));
                recyclerView.setLayoutParams(layoutParams);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(this.adapter);
                // Models are built once right away, because the subscription rebuilds only after a
                // change arrives.
                this.adapter.buildModels();
                return;
            }
        }
        // Reached only when a lookup fails; i names the first missing child.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the event subscription, so no rebuild runs for a detached view.
        CoroutineJobs.cancelJob(this.job);
    }
}
