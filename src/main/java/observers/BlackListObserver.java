package observers;

import androidx.lifecycle.Observer;

import java.util.List;

import app.dorlenor.ui.WtpOptionFragment;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import recycler.AppViewHolder;

/**
 * Keeps the "blocked websites" row of the web guard options up to date: when the block list
 * changes, the fragment's count and the row's description ("N websites") follow.
 */
public final class BlackListObserver implements Observer<Object> {
    public final WtpOptionFragment fragment;
    public final AppViewHolder holder;
    public final int kind;

    public BlackListObserver(WtpOptionFragment fragment, AppViewHolder holder, int kind) {
        this.fragment = fragment;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        int size = value instanceof List ? ((List) value).size() : 0;
        fragment.firstIndex = size;
        holder.setText(R.id.tv_desc, String.format(fragment.getString(R.string.wtp_block_list_count), "" + size));
    }
}
