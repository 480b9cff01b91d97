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
}
