package companion;

/**
 * The companion object of one of the program's classes (merged by the compiler into one class
 * told apart by id); it carries no state of its own.
 */
public final class MergedCompanion {
    public final int id;
    public final int value;

    public MergedCompanion(int id, int value) {
        this.id = id;
        this.value = value;
    }
}
