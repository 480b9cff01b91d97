/*
 * Caches the views of one report card so a binder can fill them without repeated lookups. These
 * are the title and icon, the activity and risk counts with a risk-found label, a protect area
 * with a badge and separator line, and a pwp promotion area with its own icon, description,
 * download button and close button.
 */
package report.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout pwpLayout;
    public final RelativeLayout protectLayout;
    public final TextView title;
    public final TextView activityNum;
    public final TextView riskNum;
    public final TextView riskFound;
    public final ImageView badge;
    public final View line;
    public final Button downloadButton;
    public final ImageView closeButton;
    public final RelativeLayout mainCardLayout;
    public final TextView pwpDescription;
    public final ImageView icon;
    public final ImageView pwpIcon;

    /**
     * Every field is final and set here by id lookup. A view missing from the inflated layout
     * leaves its field null, so the layout passed in must contain all fourteen ids.
     */
    public CardViewHolder(View itemView) {
        super(itemView);
        this.title = itemView.findViewById(R.id.tv_card_title);
        this.icon = itemView.findViewById(R.id.img_card_icon);
        this.activityNum = itemView.findViewById(R.id.tv_activity_num);
        this.riskNum = itemView.findViewById(R.id.tv_risk_num);
        this.riskFound = itemView.findViewById(R.id.tv_risk_found);
        this.protectLayout = itemView.findViewById(R.id.rl_protect);
        this.badge = itemView.findViewById(R.id.img_badge);
        this.line = itemView.findViewById(R.id.view_line);
        this.mainCardLayout = itemView.findViewById(R.id.rl_report_main_card);
        this.closeButton = itemView.findViewById(R.id.iv_pwp_close);
        this.downloadButton = itemView.findViewById(R.id.btn_download_pwp);
        this.pwpLayout = itemView.findViewById(R.id.rl_pwp_promotion);
        this.pwpDescription = itemView.findViewById(R.id.tv_pwp_desc);
        this.pwpIcon = itemView.findViewById(R.id.iv_pwp_icon);
    }
}
