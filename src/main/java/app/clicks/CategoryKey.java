/*
 * Holds a single category name.
 */
package app.clicks;

public final class CategoryKey {
    public final String name;

    public CategoryKey(String name) {
        this.name = name;
    }
}
