/*
 * Ten-slot list of long values, all zero at the start; BatteryEstimator adds duration changes to
 * the last slot (index 9).
 */
package app.battery.estimate;

import java.util.LinkedList;

public final class EnergyHistory
{
    public final LinkedList<Long> values = new LinkedList<>();

    public EnergyHistory()
    {
        this.values.clear();
        for (int i = 0; i < 10; ++i)
        {
            this.values.add(i, 0L);
        }
    }
}
