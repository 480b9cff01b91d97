/*
 * Holds a receiver's ActivityInfo with the IntentFilters that ReceiverRegisterTask merges for it.
 */
package app.lifecycle;

import android.content.pm.ActivityInfo;

import java.io.Serializable;
import java.util.List;

public final class ReceiverInfo implements Serializable {
    public ActivityInfo info;
    public List filters;
}
