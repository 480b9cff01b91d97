/*
 * Holds a group header's title and size views and sets its expand arrow: the up icon when the
 * group is expanded, the down icon when it is collapsed.
 */
package app.apkmanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * 分组标题视图持有者
 */
public final class GroupViewHolder {
  public TextView titleText;
  public TextView sizeText;

  /**
   * The arrow view is set here but not kept in the holder, so updateExpandIcon has to look it up
   * again from the view. A null view gives null and sets no icon.
   */
  public static GroupViewHolder fromView(final View view, final boolean expanded) {
    if (view == null) return null;

    GroupViewHolder holder = new GroupViewHolder();
    holder.titleText = (TextView) view.findViewById(R.id.tv_group_title);
    holder.sizeText = (TextView) view.findViewById(R.id.tv_size);
    ((ImageView) view.findViewById(R.id.expand_icon))
        .setBackgroundResource(expanded ? R.drawable.icon_contract_up : R.drawable.icon_contract_down);
    return holder;
  }

  /**
   * A null view is skipped without error.
   */
  public static void updateExpandIcon(final View view, final boolean expanded) {
    if (view != null) {
      ((ImageView) view.findViewById(R.id.expand_icon))
          .setBackgroundResource(expanded ? R.drawable.icon_contract_up : R.drawable.icon_contract_down);
    }
  }
}
