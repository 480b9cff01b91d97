package app.registry2;

import com.bumptech.glide.d_2;

import rx.scheduler.Scheduler;

import schedulers.SchedulerSpec;

public abstract class GlideSetup {

    public static final Scheduler loadedConfig;

    static {
        d_2.f(new SchedulerSpec(5));
        d_2.f(new SchedulerSpec(2));
        d_2.f(new SchedulerSpec(3));
        // Runs once on class load, in this order, and only spec 4's result is kept.
        loadedConfig = d_2.f(new SchedulerSpec(4));
    }
}
