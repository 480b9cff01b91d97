package app.curve;

import app.common.AppUtils;

/**
 * A piecewise linear curve through the samples (times ascending); outside the sampled range the
 * end values hold.
 */
public class LinearCurve extends AppUtils {
    public final double[] times;
    public final double[][] values;

    public LinearCurve(double[] times, double[][] values) {
        this.times = times;
        this.values = values;
    }

    /** Index of the segment holding t (clamped to the first/last segment). */
    public int segment(double t) {
        int n = times.length;
        for (int i = 0; i < n - 1; i++) {
            if (t <= times[i + 1]) {
                return i;
            }
        }
        return n - 2;
    }

    @Override
    public double valueAt(double t) {
        double[] out = new double[values[0].length];
        fillPosition(out, t);
        return out[0];
    }

    @Override
    public void fillValues(double t, float[] out) {
        double[] pos = new double[values[0].length];
        fillPosition(pos, t);
        for (int i = 0; i < pos.length; i++) {
            out[i] = (float) pos[i];
        }
    }

    @Override
    public void fillPosition(double[] out, double t) {
        int n = times.length;
        int dim = values[0].length;
        if (t <= times[0]) {
            System.arraycopy(values[0], 0, out, 0, dim);
            return;
        }
        if (t >= times[n - 1]) {
            System.arraycopy(values[n - 1], 0, out, 0, dim);
            return;
        }
        int i = segment(t);
        double f = (t - times[i]) / (times[i + 1] - times[i]);
        for (int j = 0; j < dim; j++) {
            out[j] = values[i][j] + (values[i + 1][j] - values[i][j]) * f;
        }
    }

    @Override
    public void fillSlope(double[] out, double t) {
        int i = segment(t);
        double h = times[i + 1] - times[i];
        for (int j = 0; j < values[0].length; j++) {
            out[j] = (values[i + 1][j] - values[i][j]) / h;
        }
    }
}
