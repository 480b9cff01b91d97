/*
 * Serializable snapshot of one battery reading, whose toString prints only the plugged and status
 * codes.
 */
package app.battery.estimate;

import java.io.Serializable;

public final class BatteryStatus implements Serializable
{
    public int plugged;
    public int status;
    public int level;
    public int health;
    public int temperature;

    @Override
    public final String toString()
    {
        return "Pusgged: " + this.plugged + " Status: " + this.status;
    }
}
