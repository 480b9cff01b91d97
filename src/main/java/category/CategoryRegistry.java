package category;

/**
 * The URL categories that remote config adds to web threat protection's blocking (the
 * "false negative" categories): set when remote config is fetched, read when a URL's rating is
 * judged.
 */
public final class CategoryRegistry {

    public static volatile Integer[] categories = new Integer[0];

    private CategoryRegistry() {
    }

    /** Whether the category is one of the configured ones. */
    public static boolean contains(int category) {
        Integer[] current = categories;
        if (current == null) {
            return false;
        }
        for (Integer c : current) {
            if (c != null && c == category) {
                return true;
            }
        }
        return false;
    }
}
