package com.pelsavio.tmmssuite.consumer.main.ui;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;

/**
 * Pairs a popup callback with the job that scopes its bus work.
 */
public final class BusContext {
    public final Job job;
    public final PopupCallback owner;

    public BusContext(PopupCallback owner, CompletableJob busJob) {
        this.owner = owner;
        this.job = busJob;
    }

    /**
     * Subscribes the popup to the purchase results on the event bus for as long as job lives: a
     * license set by the purchase closes it (IntroPricePopHandler 1), a failed request shows the
     * error (IntroPricePopHandler 3).
     */
    public void subscribe() {
        app.core.EventBus bus = app.core.CoroutineJobs.getEventBus();
        bus.launchCollectorOnMain(job, com.pelsavio.tmmssuite.service.BillingSetLicenseSuccessEvent.class,
                new IntroPricePopHandler(this, 1));
        bus.launchCollectorOnMain(job, app.coroutine.ErrorEvent.class, new IntroPricePopHandler(this, 3));
    }
}
