package loading;

import android.content.Context;
import android.content.res.Resources;

/**
 * Fetches a resource through a ResourceLoader, from the context's resources.
 */
public final class OpenerResourceFetcher implements DataFetcher {
    public final Context context;
    public final ResourceLoader opener;

    public OpenerResourceFetcher(Context context, ResourceLoader opener) {
        this.context = context;
        this.opener = opener;
    }

    @Override
    public Object fetch(int resourceId, Resources.Theme theme) {
        return opener.loadResource(context.getResources(), resourceId, theme);
    }

    @Override
    public Class getDataClass() {
        return opener.getDataClass();
    }
}
