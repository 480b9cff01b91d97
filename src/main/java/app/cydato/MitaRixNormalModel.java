/*
 * Epoxy model for a normal fix row, holding the DisplayConfig to show and the EventBus its ignore
 * button uses. Both bind entry points, f and bindHolder, route to bindViews, which checks the
 * model fields and holder views and then hands everything to MitaRixBinder.bind. equals and
 * hashCode include data and bus on top of the superclass, so a changed config or bus makes the
 * model differ. newHolder and i supply MitaRixNormalHolder and the holder_things_to_fix_normal
 * layout.
 */
package app.cydato;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.EventBus;

import com.airbnb.epoxy.AppEpoxyHolder;
import com.airbnb.epoxy.AppEpoxyModel;
import com.airbnb.epoxy.AppEpoxyModelWithHolder;
import com.airbnb.epoxy.AppGeneratedModel;
import com.airbnb.epoxy.AppEpoxyController;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import mitarix.DisplayConfig;

public final class MitaRixNormalModel extends AppEpoxyModelWithHolder implements AppGeneratedModel {
    /**
     * Must be set before binding; bindViews stops when it is null.
     */
    public DisplayConfig data;
    /**
     * Passed to the ignore button's handler; it is also required before binding.
     */
    public EventBus bus;

    @Override
    public final void a(Object holder, int position) {
        t(position, "The model was changed between being added to the controller and being bound.");
    }

    @Override
    public final void b(int position, Object holder) {
        t(position, "The model was changed during the bind call.");
    }

    @Override
    public final void c(AppEpoxyController controller) {
        controller.addInternal(this);
        d(controller);
    }

    /**
     * Checks data, bus and then each holder view in a fixed order. The first null one is passed by
     * name to L and ends in a throw, so bind runs only when everything is present and the row is
     * never half bound.
     */
    public final void bindViews(MitaRixNormalHolder holder) {
        com.google.gson.internal.bind.RuntimeHelpers.j(holder, "holder");
        DisplayConfig displayConfig = data;
        if (displayConfig != null) {
            EventBus eventBus = bus;
            if (eventBus != null) {
                TextView titleView = holder.title;
                if (titleView == null) {
                    com.google.gson.internal.bind.RuntimeHelpers.L("titleView");
                    throw null;
                }
                TextView descView = holder.desc;
                if (descView == null) {
                    com.google.gson.internal.bind.RuntimeHelpers.L("descView");
                    throw null;
                }
                ImageView iconView = holder.icon;
                if (iconView == null) {
                    com.google.gson.internal.bind.RuntimeHelpers.L("iconView");
                    throw null;
                }
                Button mainButton = holder.mainButton;
                if (mainButton == null) {
                    com.google.gson.internal.bind.RuntimeHelpers.L("mainButton");
                    throw null;
                }
                TextView ignoreButton = holder.ignoreButton;
                // The last check sits in this branch: with the ignore button present, every
                // argument is non-null and bind is called.
                if (ignoreButton != null) {
                    MitaRixBinder.bind(displayConfig, eventBus, titleView, descView, iconView, mainButton, ignoreButton);
                    return;
                } else {
                    com.google.gson.internal.bind.RuntimeHelpers.L("ignoreButton");
                    throw null;
                }
            }
            com.google.gson.internal.bind.RuntimeHelpers.L("bus");
            throw null;
        }
        com.google.gson.internal.bind.RuntimeHelpers.L("data");
        throw null;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MitaRixNormalModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        MitaRixNormalModel other = (MitaRixNormalModel) o;
        DisplayConfig displayConfig = data;
        // Null-safe comparison: two null configs match, but a null and a non-null config do not.
        if (displayConfig != null ? !displayConfig.equals(other.data) : other.data != null) {
            return false;
        }
        EventBus eventBus = this.bus;
        EventBus otherBus = other.bus;
        if (eventBus != null ? !eventBus.equals(otherBus) : otherBus != null) {
            return false;
        }
        return true;
    }

    @Override
    public final void f(Object holder) {
        bindViews((MitaRixNormalHolder) holder);
    }

    @Override
    public final int hashCode() {
        // Follows the 31-multiplier pattern, with zeros in slots that hold no field, then mixes in
        // the data and bus hashes so that models equal by equals hash alike.
        int result = super.hashCode() * 31;
        DisplayConfig displayConfig = data;
        int withData = (((((result + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31 + (displayConfig != null ? displayConfig.hashCode() : 0)) * 31;
        EventBus eventBus = this.bus;
        return withData + (eventBus != null ? eventBus.hashCode() : 0);
    }

    @Override
    public final int i() {
        return R.layout.holder_things_to_fix_normal;
    }

    @Override
    public final AppEpoxyModel l(long id) {
        super.l(id);
        return this;
    }

    @Override
    public final void s(Object holder) {
    }

    @Override
    public final String toString() {
        return "MitaRixNormalModel_{data=" + data + ", bus=" + bus + "}" + super.toString();
    }

    @Override
    public final void bindHolder(AppEpoxyHolder holder) {
        bindViews((MitaRixNormalHolder) holder);
    }

    @Override
    public final AppEpoxyHolder newHolder() {
        return new MitaRixNormalHolder();
    }
}
