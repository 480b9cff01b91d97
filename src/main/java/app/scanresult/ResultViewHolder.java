/*
 * Holds one row view for ResultAdapter and looks up its single text view once at creation, so
 * binding can set the text directly.
 */
package app.scanresult;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class ResultViewHolder extends RecyclerView.ViewHolder
{
    public final TextView tvAppScan;

    public ResultViewHolder(View v)
    {
        super(v);
        this.tvAppScan = v.findViewById(R.id.tv_app_scan);
    }
}
