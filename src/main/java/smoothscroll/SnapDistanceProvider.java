package smoothscroll;

import android.view.View;

import androidx.recyclerview.widget.n0_2;

/**
 * Supplies the pixel offsets a snap scroll needs to reach its resting position.
 */
public interface SnapDistanceProvider {
    int calculateDistanceToStart(n0_2 helper);

    int calculateDistanceToTarget(View view, n0_2 helper);
}
