/*
 * Runs one delayed repair step for a FacebookPatternController.ConfigSetting, picking the desktop
 * or mobile path from the action code given at construction.
 */
package com.pelsavio.socialprivacyscanner.core.controller;

public final class DelayedSettingTask implements Runnable {
    public final int action;
    public final FacebookPatternController.ConfigSetting setting;

    public DelayedSettingTask(FacebookPatternController.ConfigSetting configSetting, int action) {
        this.action = action;
        this.setting = configSetting;
    }

    @Override
    public final void run() {
        int action = this.action;
        FacebookPatternController.ConfigSetting configSetting = this.setting;
        // Only action 0 chooses the desktop repair. Every other value, including 1 or negative
        // numbers, falls to forceFixMobile.
        switch (action) {
            case 0:
                FacebookPatternController.ConfigSetting.forceFixDesktop(configSetting);
                return;
            default:
                FacebookPatternController.ConfigSetting.forceFixMobile(configSetting);
                return;
        }
    }
}
