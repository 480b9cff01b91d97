/*
 * RecyclerView row holder that looks up the tv_content text view once, when the holder is created.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class ContentViewHolder extends ViewHolder {
    public final TextView contentText;

    public ContentViewHolder(View view) {
        super(view);
        // findViewById returns null when the row layout has no tv_content, which leaves
        // contentText null.
        View findViewById = view.findViewById(R.id.tv_content);
        contentText = (TextView) findViewById;
    }
}
