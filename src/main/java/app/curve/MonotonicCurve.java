package app.curve;

/**
 * A cubic Hermite curve through the samples whose tangents are limited (Fritsch-Carlson) so that
 * it never overshoots between two samples; outside the sampled range the end values hold.
 */
public class MonotonicCurve extends LinearCurve {
    public final double[][] tangents;

    public MonotonicCurve(double[] times, double[][] values) {
        super(times, values);
        int n = times.length;
        int dim = values[0].length;
        double[][] slopes = new double[n - 1][dim];
        tangents = new double[n][dim];
        for (int j = 0; j < dim; j++) {
            for (int i = 0; i < n - 1; i++) {
                slopes[i][j] = (values[i + 1][j] - values[i][j]) / (times[i + 1] - times[i]);
                if (i == 0) {
                    tangents[i][j] = slopes[i][j];
                } else {
                    tangents[i][j] = (slopes[i - 1][j] + slopes[i][j]) * 0.5;
                }
            }
            tangents[n - 1][j] = slopes[n - 2][j];
            for (int i = 0; i < n - 1; i++) {
                if (slopes[i][j] == 0.0) {
                    tangents[i][j] = 0.0;
                    tangents[i + 1][j] = 0.0;
                } else {
                    double a = tangents[i][j] / slopes[i][j];
                    double b = tangents[i + 1][j] / slopes[i][j];
                    double h = Math.hypot(a, b);
                    if (h > 3.0) {
                        double s = 3.0 / h;
                        tangents[i][j] = s * a * slopes[i][j];
                        tangents[i + 1][j] = s * b * slopes[i][j];
                    }
                }
            }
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
        double h = times[i + 1] - times[i];
        double x = (t - times[i]) / h;
        double x2 = x * x;
        double x3 = x2 * x;
        for (int j = 0; j < dim; j++) {
            out[j] = (2 * x3 - 3 * x2 + 1) * values[i][j] + (x3 - 2 * x2 + x) * h * tangents[i][j]
                    + (-2 * x3 + 3 * x2) * values[i + 1][j] + (x3 - x2) * h * tangents[i + 1][j];
        }
    }

    @Override
    public void fillSlope(double[] out, double t) {
        int n = times.length;
        double tc = Math.max(times[0], Math.min(times[n - 1], t));
        int i = segment(tc);
        double h = times[i + 1] - times[i];
        double x = (tc - times[i]) / h;
        double x2 = x * x;
        for (int j = 0; j < values[0].length; j++) {
            out[j] = ((6 * x2 - 6 * x) * values[i][j] + (3 * x2 - 4 * x + 1) * h * tangents[i][j]
                    + (-6 * x2 + 6 * x) * values[i + 1][j] + (3 * x2 - 2 * x) * h * tangents[i + 1][j]) / h;
        }
    }
}
