package loading;

import android.content.res.Resources;

/**
 * Opens a resource by id for the image loader: loadResource gives the loaded object (a Drawable
 * for drawables), close releases it when the loader is done.
 */
public interface ResourceLoader {
    Class getDataClass();

    Object loadResource(Resources resources, int id, Resources.Theme theme);

    void close(Object data);
}
