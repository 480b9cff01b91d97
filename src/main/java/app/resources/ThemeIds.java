/*
 * Holds three style resource ids in one shared array.
 */
package app.resources;

public abstract class ThemeIds {
    public static final int[] styleIds = {2130969182, 2130969407, 2130969514};
}
