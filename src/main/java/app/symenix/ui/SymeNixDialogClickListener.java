/*
 * Click handler for the SymeNix fragment, where mode picks one of four actions: 0 opens the
 * permission page, 1 hides the feature description panel and stores false for its should-show
 * preference, 2 accepts DCN, and any other value rejects it. The fragment's featureEnabled flag
 * links modes 0 and 2: mode 0 raises it and mode 2 lowers it after sending symeNixOn. As a result,
 * that event follows only an acceptance that comes after opening the permission page. Modes 2 and
 * 3 wrap their work in a try, and mode 1 wraps only its tracking call; an exception is printed,
 * and the steps before it stay done.
 */
package app.symenix.ui;

import android.view.View;
import android.widget.RelativeLayout;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.permissions2.DcnAcceptedEvent;
import app.permissions2.DcnRejectedEvent;
import jalnobex.ExecutorHolder;
import callblock.CallBlockStore;
import app.cache.BitmapCacheManager;
import pelrimex.PelriMex;
import lazy.LazyValue;
import prefs.PreferenceStore;

import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

public final class SymeNixDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final SymeNixFragment owner;

    public SymeNixDialogClickListener(SymeNixFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (mode == 0) {
            int initialState = SymeNixFragment.INITIAL_STATE;
            com.google.gson.internal.bind.RuntimeHelpers.j(owner, "this$0");
            owner.openPermissionPage();

            TelemetryCollectionManager.openSymeNix();

            // Marks the opening so the next DCN acceptance also reports symeNixOn exactly
            // once; mode 2 clears the mark.
            owner.featureEnabled = true;
        } else if (mode == 1) {
            int initialState = SymeNixFragment.INITIAL_STATE;
            com.google.gson.internal.bind.RuntimeHelpers.j(owner, "this$0");

            BitmapCacheManager binding = owner.binding;
            if (binding == null) {
                com.google.gson.internal.bind.RuntimeHelpers.L("binding");
                throw null;
            }
            ((RelativeLayout) binding.canvasesF).setVisibility(View.GONE);

            PreferenceStore.prefs.putBoolean("fraud_buster_feature_desc_should_show", false);
            try {
                // requireContext throws when the fragment is detached; the catch stops that from
                // crashing the click, after the panel is already hidden and the preference saved.
                FireBaseTracker.getInstance(owner.requireContext()).trackSymeNixDescClose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mode == 2) {
            int initialState = SymeNixFragment.INITIAL_STATE;
            com.google.gson.internal.bind.RuntimeHelpers.j(owner, "this$0");

            try {
                if (owner.featureEnabled) {
                    owner.featureEnabled = false;

                    TelemetryCollectionManager.symeNixOn();
                }

                // Status and dialog come first; an exception in any later step leaves the status
                // on but skips what remains, such as the preference write or the token request.
                owner.applyStatus(true);
                if (owner.alertDialog != null) {
                    owner.alertDialog.dismiss();
                }

                // DCN ON
                FireBaseTracker.getInstance(owner.getContext()).trackSymeNixDCNAccept();
                PreferenceStore.prefs.putBoolean("fraud_buster_dcn_accepted", true);
                if (PelriMex.isIncludingCallBlock()) {
                    CallBlockStore.prefs.putBoolean("saga_dcn_accepted", true);
                }
                EventBus.postOnIo(CoroutineJobs.getEventBus(), new DcnAcceptedEvent());
                ExecutorHolder.getInstance().executor.execute(new butterknife.internal.AppJobs(9));

                // Requested last, after the accepted flag is stored and the event posted.
                owner.requestFmaToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            int initialState = SymeNixFragment.INITIAL_STATE;
            com.google.gson.internal.bind.RuntimeHelpers.j(owner, "this$0");
            try {
                // Rejection leaves featureEnabled untouched, so a later acceptance still sends
                // symeNixOn once if mode 0 raised the flag.
                owner.applyStatus(false);
                EventBus.postOnIo(CoroutineJobs.getEventBus(), new DcnRejectedEvent());

                if (owner.alertDialog != null) {
                    owner.alertDialog.dismiss();
                }

                // DCN OFF
                FireBaseTracker.getInstance(owner.getContext()).trackSymeNixDCNReject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
