/*
 * Declares two distance calculations along an OrientationHelper's axis: to the start edge and to a
 * given target view.
 */
package smoothscroll;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;

public interface SnapDistanceProvider {
    int calculateDistanceToStart(OrientationHelper helper);

    int calculateDistanceToTarget(View view, OrientationHelper helper);
}
