/*
 * Holds one shared integer constant, defaultValue, which is set to zero.
 */
package app.antitheft.ui;

public abstract class AntiTheftConstants {
    public static final int defaultValue = 0;
}
