/*
 * Three booleans that the only constructor sets to false, so every instance starts with all flags
 * off.
 */
package app.common2;

public final class FlagSet2 {
    public final boolean flagOne;
    public final boolean flagThree;
    public final boolean flagTwo;

    public FlagSet2() {
        this.flagOne = false;
        this.flagTwo = false;
        this.flagThree = false;
    }
}
