/*
 * Sortable card with an icon, title, subtitle, rank, child list and pinned tag list. Its natural
 * ordering puts higher rank first, then cards whose subtitle passes the containsItem check against
 * pinnedTags, then titles alphabetically, with empty titles last.
 */
package app.list;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class ReportCard implements Comparable {
    public final Drawable icon;
    public final String title;
    public final String subtitle;
    public int rank;
    public final ArrayList children;
    public final List pinnedTags;

    @Override
    public final int compareTo(Object obj) {
        ReportCard other = (ReportCard) obj;
        int rank1 = this.rank;
        int rank2 = other.rank;
        if (rank1 >= rank2) {
            if (rank1 <= rank2) {
                // Both subtitles are checked against this card's pinnedTags, not the other card's,
                // so one list decides both sides of a comparison.
                boolean pinned = com.bumptech.glide.CommonHelpers.containsItem(this.subtitle, this.pinnedTags);
                String otherSubtitle = other.subtitle;
                // If this card passes and the other does not, the whole condition is false and
                // control falls through to -1, placing this card first.
                if (!pinned || com.bumptech.glide.CommonHelpers.containsItem(otherSubtitle, this.pinnedTags)) {
                    if (!com.bumptech.glide.CommonHelpers.containsItem(this.subtitle, this.pinnedTags) && com.bumptech.glide.CommonHelpers.containsItem(otherSubtitle, this.pinnedTags)) {
                        return 1;
                    }
                    // Reached when both cards pass or both fail the pinned check.
                    if (TextUtils.isEmpty(this.title)) {
                        return 1;
                    }
                    String otherTitle = other.title;
                    if (!TextUtils.isEmpty(otherTitle)) {
                        return this.title.compareTo(otherTitle);
                    }
                }
            }
            return -1;
        }
        return 1;
    }

    public ReportCard(Drawable icon, String title, String subtitle, int rank, ArrayList children, List pinnedTags) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.rank = rank;
        this.children = children;
        this.pinnedTags = pinnedTags;
    }
}
