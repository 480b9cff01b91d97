package recycler;

import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of a RecyclerItemAdapter list: finds its views by id once and sets them by id. */
public class AppViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public AppViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public AppViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public AppViewHolder setTextRes(int id, int textRes) {
        ((TextView) getView(id)).setText(textRes);
        return this;
    }

    public AppViewHolder setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }

    public AppViewHolder setEnabled(int id, boolean enabled) {
        getView(id).setEnabled(enabled);
        return this;
    }

    public AppViewHolder setOnClick(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    /** Sets the listener of the row's check box or switch (the first one in the row). */
    public AppViewHolder setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton button = findCompoundButton(itemView);
        if (button != null) {
            button.setOnCheckedChangeListener(listener);
        }
        return this;
    }

    private static CompoundButton findCompoundButton(View view) {
        if (view instanceof CompoundButton) {
            return (CompoundButton) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CompoundButton found = findCompoundButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
