package viewmodel;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Gets the report screens' view models from the screen's store, so each survives configuration
 * changes: a ViewModelProvider with the owner's default factory.
 */
public final class ViewModelLoader extends ViewModelProvider {
    public ViewModelLoader(ViewModelStoreOwner owner) {
        super(owner);
    }
}
