package loading;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Fetches a resource by id by its kind: 1 a Drawable, any other kind the raw resource's stream.
 */
public final class TypedResourceFetcher implements DataFetcher {
    public final Context context;
    public final int kind;

    public TypedResourceFetcher(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object fetch(int resourceId, Resources.Theme theme) {
        if (kind == 1) {
            return context.getResources().getDrawable(resourceId, theme);
        }
        return context.getResources().openRawResource(resourceId);
    }

    @Override
    public Class getDataClass() {
        return kind == 1 ? Drawable.class : InputStream.class;
    }
}
