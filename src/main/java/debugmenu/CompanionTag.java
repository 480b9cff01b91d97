package debugmenu;

/**
 * The companion object of a repository (privacy, detected apps, viruses, scan history, Wi-Fi):
 * one per class, held in its static Companion field. It carries no state but its kind, and serves
 * as the lock under which the repository's single instance is made.
 */
public final class CompanionTag {

    /** Which repository this companion belongs to. */
    public final int kind;

    /**
     * @param kind   which repository it belongs to
     * @param marker the constructor marker Kotlin passes to a companion's private constructor; unused
     */
    public CompanionTag(int kind, int marker) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "Companion(" + kind + ")";
    }
}
