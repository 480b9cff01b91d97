/*
 * Fixed-capacity store of up to 1000 level and duration sample pairs with running sums. It also
 * has a helper that cuts a rate according to the battery-level band.
 */
package app.battery.estimate;

public final class PowerSamples
{
    public double chargeRate;
    public final double[] levels;
    public int count;
    public double dischargeRate;
    public double levelSum;
    public double durationSum;
    public double lastRate;
    public final double[] durations;

    public PowerSamples()
    {
        this.levels = new double[1000];
        this.durations = new double[1000];
        this.count = 0;
        this.levelSum = 0.0;
        this.durationSum = 0.0;
        this.dischargeRate = 0.0;
        this.chargeRate = 0.0;
        this.lastRate = 0.0;
    }

    /**
     * There is no bound check here, so the caller must keep count below 1000 or the array write
     * throws.
     */
    public final void addSample(int level, long duration)
    {
        this.levels[this.count] = (double) level;
        this.durations[this.count] = (double) duration;
        ++this.count;
        this.levelSum += (double) level;
        this.durationSum += (double) duration;
    }

    /**
     * The bands are: below 1 gives 0, 1 to under 20 gives a quarter, 20 to under 50 gives half,
     * and 50 and above gives the full rate. For example, level 30 with rate 1000 gives 500.
     */
    public static double scaleByLevel(double level, double rate)
    {
        if (level < 1.0)
        {
            return 0.0;
        }
        else if (level < 20.0)
        {
            return rate / 4.0;
        }
        else if (level < 50.0)
        {
            return rate / 2.0;
        }
        else
        {
            return rate;
        }
    }
}
