/*
 * Looks up the checkbox and message text view of one inflated alert row once, so each later bind
 * can reuse these fields without searching the row again.
 */
package alert;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class FraudAlertViewHolder extends RecyclerView.ViewHolder{
    public final CheckBox checkBox;
    public final TextView contentView;

    public FraudAlertViewHolder(View itemView){
        super(itemView);

        this.checkBox = itemView.findViewById(R.id.cb_select);
        this.contentView = itemView.findViewById(R.id.tv_msg_content);
    }
}
