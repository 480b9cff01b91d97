/*
 * ZendeRen subclass, built with 0, whose description is a Firebase Performance name and whose
 * label is the remote-config key for trace sampling.
 */
package perf.config;

import app.zenderen.ZendeRen;

public final class TraceSamplingRateConfig extends ZendeRen {
    public static TraceSamplingRateConfig instance;

    public TraceSamplingRateConfig() {
        super(0);
    }

    @Override
    public final String getDescription() {
        return "com.google.firebase.perf.TraceSamplingRate";
    }

    @Override
    public final String getLabel() {
        return "fpr_vc_trace_sampling_rate";
    }
}
