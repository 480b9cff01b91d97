package loading;

import android.content.res.Resources;

/**
 * Fetches one resource by id for the image loader.
 */
public interface DataFetcher {
    Object fetch(int resourceId, Resources.Theme theme);

    Class getDataClass();
}
