/*
 * View holder for the app report detail tail row; it keeps no fields and binds nothing, so its
 * rows show only what the inflated layout contains.
 */
package report.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class ReportAppTailHolder extends RecyclerView.ViewHolder {

    public ReportAppTailHolder(View view) {
        super(view);
        // The tail views are looked up but not kept.
        TextView scanDesc = (TextView) view.findViewById(R.id.tv_scan_desc);
        view.findViewById(R.id.divider_app_tail);
        view.findViewById(R.id.divider_bottom);
    }
}
