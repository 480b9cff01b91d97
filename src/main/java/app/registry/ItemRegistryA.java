/*
 * Holds one shared, static, untyped list that any code can reach through the class.
 */
package app.registry;

import java.util.ArrayList;

public abstract class ItemRegistryA {
    public static final ArrayList items = new ArrayList<>();
}
