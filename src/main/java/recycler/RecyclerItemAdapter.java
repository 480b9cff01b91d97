package recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.list.ItemListener;

/**
 * The app's list adapter: every row is one layout (layoutRes), bound from one item of [items] by
 * the subclass's bindItem; taps and long presses on a row go to [handler] with the row's item.
 */
public abstract class RecyclerItemAdapter extends RecyclerView.Adapter<AppViewHolder> {
    public final Context context;
    public final int layoutRes;
    public List items;
    public ItemListener handler;

    public RecyclerItemAdapter(Context context, int layoutRes) {
        this(layoutRes, context, new ArrayList());
    }

    public RecyclerItemAdapter(int layoutRes, Context context, List items) {
        this.layoutRes = layoutRes;
        this.context = context;
        this.items = items;
    }

    /** Fills [holder] from [item]; a non-empty [payloads] asks for a partial update. */
    public abstract void bindItem(AppViewHolder holder, Object item, List payloads);

    public Object getItem(int position) {
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, int position, List<Object> payloads) {
        final Object item = getItem(position);
        bindItem(holder, item, payloads);
        holder.itemView.setOnClickListener(v -> {
            ItemListener listener = handler;
            int at = holder.getBindingAdapterPosition();
            if (listener != null && at != RecyclerView.NO_POSITION) {
                listener.onItemClick((ViewGroup) v.getParent(), v, getItem(at), at);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            ItemListener listener = handler;
            int at = holder.getBindingAdapterPosition();
            return listener != null && at != RecyclerView.NO_POSITION && listener.onItemLongClick(v, getItem(at), at);
        });
    }
}
