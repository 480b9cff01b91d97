/*
 * Passes four SchedulerSpec values, built from 5, 2, 3 and 4, to CommonHelpers.f at class load and
 * keeps only the last result.
 */
package app.registry2;

import com.bumptech.glide.CommonHelpers;

import rx.scheduler.Scheduler;

import schedulers.SchedulerSpec;

public abstract class GlideSetup {

    public static final Scheduler loadedConfig;

    static {
        CommonHelpers.f(new SchedulerSpec(5));
        CommonHelpers.f(new SchedulerSpec(2));
        CommonHelpers.f(new SchedulerSpec(3));
        loadedConfig = CommonHelpers.f(new SchedulerSpec(4));
    }
}
