/*
 * Epoxy model for a row with no data: it binds nothing and only supplies the
 * holder_things_to_fix_all_fixed layout and a MitaRixAllFixedHolder. Having no fields, it equals
 * any other instance of the class that super.equals accepts, and its hash is the super hash times
 * 31 to the fourth power.
 */
package app.cydato;

import com.airbnb.epoxy.AppEpoxyHolder;
import com.airbnb.epoxy.AppEpoxyModel;
import com.airbnb.epoxy.AppEpoxyModelWithHolder;
import com.airbnb.epoxy.AppGeneratedModel;
import com.airbnb.epoxy.AppEpoxyController;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class MitaRixAllFixedModel extends AppEpoxyModelWithHolder implements AppGeneratedModel {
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
        // Adds itself to the controller before handing the controller on to d.
        controller.addInternal(this);
        d(controller);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MitaRixAllFixedModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (((super.hashCode() * 31 + 0) * 31 + 0) * 31 + 0) * 31 + 0;
    }

    @Override
    public final int i() {
        return R.layout.holder_things_to_fix_all_fixed;
    }

    @Override
    public final AppEpoxyModel l(long id) {
        // Sets the id through the superclass and returns this same model.
        super.l(id);
        return this;
    }

    @Override
    public final void s(Object holder) {
    }

    @Override
    public final String toString() {
        return "MitaRixAllFixedModel_{}" + super.toString();
    }

    @Override
    public final AppEpoxyHolder newHolder() {
        return new MitaRixAllFixedHolder();
    }
}
