package loading;

/**
 * The options a loader factory is built with (the image loader's registry); the resource loaders
 * of this program need none of them.
 */
public final class LoadOptions {
    public LoadOptions() {
    }
}
