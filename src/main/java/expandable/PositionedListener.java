package expandable;

import android.view.View;

/**
 * A click listener of a list row that knows the row's current place in the list (set again each
 * time the row is bound).
 */
public abstract class PositionedListener implements View.OnClickListener {
	public int position = -1;
}
