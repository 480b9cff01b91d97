package com.pelsavio.tmmssuite.consumer.main.ui;

/**
 * The next step of the main screen's opening animation, posted after the step before ends:
 * step 0 (the scan button has come in) starts the device status animation, step 1 (the status
 * is shown) shows the scan button again and starts the feature cards' entry animation.
 */
public final class AnimationStepRunnable implements Runnable {
    public final MainActivity activity;
    public final int step;

    public AnimationStepRunnable(MainActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void run() {
        MainActivity mainActivity = this.activity;
        if (!mainActivity.isRunning()) {
            return;
        }
        switch (this.step) {
            case 0:
                new MainActivityRunnable(mainActivity, 9).run();
                return;
            default:
                new MainActivityRunnable2(mainActivity, 0).run();
                new MainActivityRunnable2(mainActivity, 1).run();
                return;
        }
    }
}
