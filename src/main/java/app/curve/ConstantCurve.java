package app.curve;

import app.common.AppUtils;

/** A curve of one sample: the same value at every time, with zero slope. */
public class ConstantCurve extends AppUtils {
    public final double time;
    public final double[] value;

    public ConstantCurve(double[] value, double time) {
        this.time = time;
        this.value = value;
    }

    @Override
    public double valueAt(double t) {
        return value[0];
    }

    @Override
    public void fillValues(double t, float[] out) {
        for (int i = 0; i < value.length; i++) {
            out[i] = (float) value[i];
        }
    }

    @Override
    public void fillPosition(double[] out, double t) {
        System.arraycopy(value, 0, out, 0, value.length);
    }

    @Override
    public void fillSlope(double[] out, double t) {
        for (int i = 0; i < value.length; i++) {
            out[i] = 0.0;
        }
    }
}
