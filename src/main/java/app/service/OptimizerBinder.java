/*
 * A local Binder that hands a bound client the OptimizerService it was created with.
 */
package app.service;

import android.os.Binder;

import com.pelsavio.optimizer.service.OptimizerService;

public final class OptimizerBinder extends Binder {
    public final OptimizerService service;

    public OptimizerBinder(OptimizerService optimizerService) {
        this.service = optimizerService;
    }
}
