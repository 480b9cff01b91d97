/*
 * Holds the update status for UpdateFragment. The constructor creates a coroutine job, subscribes
 * BoolFlag and RegisterResult handlers on the event bus under that job, and seeds statusData with
 * -20. onCleared stops any service held in updateController and then cancels the job.
 */
package app.scanner3;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.AnyThreadLiveData;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.registration.BoolFlag;
import app.registration.RegisterResult;
import event.bridge.ScanServiceHolder;

import kotlinx.coroutines.CompletableJob;

import lazy.LazyValue;

public final class UpdateViewModel extends ViewModel {
    public ScanServiceHolder updateController;
    /**
     * Observed by UpdateFragment; setOrPost lets it be updated from any thread.
     */
    public final AnyThreadLiveData statusData = new AnyThreadLiveData();
    public final CompletableJob job;

    public UpdateViewModel() {
        LazyValue lazyInstance = EventBus.lazyInstance;
        this.job = CoroutineJobs.createJob();
        EventBus.subscribe(CoroutineJobs.getEventBus(), this.job, null, BoolFlag.class, new ViewModelLambda(this, 0), 2);
        EventBus.subscribe(CoroutineJobs.getEventBus(), this.job, null, RegisterResult.class, new ViewModelLambda(this, 1), 2);
        this.statusData.setOrPost(-20);
    }

    @Override // androidx.lifecycle.ViewModel
    public void onCleared() {
        ScanServiceHolder scanServiceHolder = this.updateController;
        // updateController stays null unless it is assigned, and only a non-null holder's service
        // is stopped.
        if (scanServiceHolder != null) {
            scanServiceHolder.service.stop(false);
        }
        LazyValue lazyInstance = EventBus.lazyInstance;
        CoroutineJobs.cancelJob(this.job);
    }
}
