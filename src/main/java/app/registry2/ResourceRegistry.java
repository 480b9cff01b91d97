/*
 * Holds one shared ResourceLoader, created when the class first loads.
 */
package app.registry2;

import codec.ResourceLoader;

public abstract class ResourceRegistry {

    public static final ResourceLoader instance = new ResourceLoader();
}
