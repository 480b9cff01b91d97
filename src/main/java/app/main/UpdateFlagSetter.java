/*
 * Function0 that, when invoked, stores true under "is_update_never_executed" in the scan key-value
 * store and returns null.
 */
package app.main;

import app.scan3.ScanStats;
import config.Defaults;

import com.pelsavio.tmmssuite.consumer.MainService;

import kotlin.jvm.functions.Function0;

public final class UpdateFlagSetter implements kotlin.jvm.functions.Function0 {
    @Override
    public Object invoke() {
        int days = Defaults.VALUE;
        ScanStats.scanKv.putBoolean("is_update_never_executed", true);
        return null;
    }
}
