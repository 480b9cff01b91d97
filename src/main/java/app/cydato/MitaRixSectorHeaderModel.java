/*
 * Epoxy list model for a section header row: it holds a title string and an expired flag, inflates
 * the sector-header layout and binds the title into the holder's headerText view. Both binding
 * entry points, f and bindHolder, go through bindTitle. bindTitle first resets the text color to a
 * fixed default and then takes one of two paths. Non-expired headers show the text with its first
 * run of digits colored from the status_red resource. Expired headers show plain text in a second
 * fixed color. Equality and hash cover the title and the flag, so changing either through the
 * setters makes the model compare unequal to its earlier state.
 */
package app.cydato;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import compat.ContextColors;

import com.airbnb.epoxy.AppEpoxyHolder;
import com.airbnb.epoxy.AppEpoxyModel;
import com.airbnb.epoxy.AppEpoxyModelWithHolder;
import com.airbnb.epoxy.AppGeneratedModel;
import com.airbnb.epoxy.AppEpoxyController;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class MitaRixSectorHeaderModel extends AppEpoxyModelWithHolder implements AppGeneratedModel {
    /**
     * Starts empty rather than null; equals and hashCode still tolerate null if setTitle stores
     * one.
     */
    public String text = "";

    /**
     * Selects the branch in bindTitle; it defaults to false, so headers get the digit highlight
     * unless this is set.
     */
    public boolean isExpiredSector;

    @Override
    public final void a(Object object, int position) {
        t(position, "The model was changed between being added to the controller and being bound.");
    }

    @Override
    public final void b(int position, Object object) {
        t(position, "The model was changed during the bind call.");
    }

    @Override
    public final void c(AppEpoxyController controller) {
        // Registers this model with the controller before handing the controller on to d.
        controller.addInternal(this);
        d(controller);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MitaRixSectorHeaderModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        MitaRixSectorHeaderModel that = (MitaRixSectorHeaderModel) o;
        String text = this.text;
        // Null-safe title comparison: two null titles count as equal, a null and a non-null title
        // do not.
        if (text != null ? !text.equals(that.text) : that.text != null) {
            return false;
        }
        return isExpiredSector == that.isExpiredSector;
    }

    @Override
    public final int hashCode() {
        // Mixes the superclass hash with the same two fields that equals compares, so equal models
        // always get equal hashes.
        int result = ((((super.hashCode() * 31 + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31;
        String text = this.text;
        return (result + (text != null ? text.hashCode() : 0)) * 31 + (isExpiredSector ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "MitaRixSectorHeaderModel_{text=" + text + ", isExpiredSector=" + isExpiredSector + "}" + super.toString();
    }

    public final void bindTitle(MitaRixHeaderHolder holder) {
        com.google.gson.internal.bind.RuntimeHelpers.j(holder, "holder");
        com.google.gson.internal.bind.RuntimeHelpers.j(text, "text");
        TextView headerText = holder.headerText;
        if (headerText == null) {
            com.google.gson.internal.bind.RuntimeHelpers.L("titleView");
            throw null;
        }
        // Set on every bind so a recycled view that last showed an expired header does not keep
        // that color; the non-expired path never sets a color of its own.
        headerText.setTextColor(Color.parseColor("#222222"));
        if (!isExpiredSector) {
            View headerView = holder.headerText;
            if (headerView == null) {
                com.google.gson.internal.bind.RuntimeHelpers.L("titleView");
                throw null;
            }
            Context context = headerView.getContext();
            com.google.gson.internal.bind.RuntimeHelpers.i(context, "titleView.context");
            TextView headerTextView = holder.headerText;
            if (headerTextView == null) {
                com.google.gson.internal.bind.RuntimeHelpers.L("titleView");
                throw null;
            }
            // highlight the first run of digits in the title
            int length = text.length();
            int digitStart = -1;
            int digitEnd = -1;
            // Example: for "Fix 12 items in 3 apps", digitStart becomes 4 and digitEnd 5, and the
            // space at 6 ends the loop, so the later 3 is never reached and the span covers [4,
            // 6), which is just "12".
            for (int index = 0; index < length; index++) {
                if (Character.isDigit(text.charAt(index))) {
                    if (digitStart < 0) {
                        digitStart = index;
                    }
                    digitEnd = index;
                } else if (digitStart >= 0) {
                    break;
                }
            }
            SpannableString spannableString = new SpannableString(text);
            // With no digit at all, both bounds stay -1 and the text is set without a span;
            // Character.isDigit also accepts non-ASCII digits.
            if (digitStart >= 0 && digitEnd >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(ContextColors.getColor(context, R.color.status_red)), digitStart, digitEnd + 1, 18);
            }
            headerTextView.setText(spannableString);
            return;
        }
        TextView headerView = holder.headerText;
        if (headerView == null) {
            com.google.gson.internal.bind.RuntimeHelpers.L("titleView");
            throw null;
        }
        // Expired headers get no digit highlight; the whole title is drawn in one color that is
        // set after the text.
        headerView.setText(text);
        TextView headerTextView = holder.headerText;
        if (headerTextView != null) {
            headerTextView.setTextColor(Color.parseColor("#f22b0c"));
        } else {
            com.google.gson.internal.bind.RuntimeHelpers.L("titleView");
            throw null;
        }
    }

    @Override
    public final void f(Object object) {
        bindTitle((MitaRixHeaderHolder) object);
    }

    @Override
    public final int i() {
        return R.layout.holder_things_to_fix_sector_header;
    }

    @Override
    public final AppEpoxyModel l(long id) {
        // Passes the id to the superclass and returns this model so calls can be chained.
        super.l(id);
        return this;
    }

    @Override
    public final void s(Object object) {
    }

    @Override
    public final void bindHolder(AppEpoxyHolder holder) {
        bindTitle((MitaRixHeaderHolder) holder);
    }

    @Override
    public final AppEpoxyHolder newHolder() {
        // Each holder made here is the MitaRixHeaderHolder type that bindTitle expects, which
        // keeps the casts in f and bindHolder valid.
        return new MitaRixHeaderHolder();
    }

    /** The section title (text), as the list builder sets it. */
    public final String getTitle() {
        return text;
    }

    public final void setTitle(String title) {
        // Accepts null; the value is read by equals, hashCode and bindTitle on the next bind.
        text = title;
    }

    /** Whether this heads the expired section (isExpiredSector). */
    public final boolean getExpired() {
        return isExpiredSector;
    }

    public final void setExpired(boolean expired) {
        // Flipping this switches bindTitle between the highlighted rendering and the plain expired
        // one.
        isExpiredSector = expired;
    }
}
