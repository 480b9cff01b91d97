package androidx.recyclerview.widget;

import android.view.View;

/**
 * Base of the program's list row holders (merged by the compiler under a library package name).
 */
public abstract class a2_2 extends RecyclerView.ViewHolder
{
	public a2_2(View itemView) {
		super(itemView);
	}
}
