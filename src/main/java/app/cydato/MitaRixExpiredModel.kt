/*
 * Renders one expired "things to fix" card as an Epoxy model with its own holder. The position and
 * isSingle fields choose margins and a background piece (top, middle, bottom or whole), so cards
 * stacked one after another read as one block. The DisplayConfig data supplies the title,
 * description and icon through MitaRixBinder. Equality, hash and string form cover the three
 * fields and treat unset data as null.
 */
package app.cydato

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.AppEpoxyHolder
import com.airbnb.epoxy.AppEpoxyModel
import com.airbnb.epoxy.AppEpoxyModelWithHolder
import com.airbnb.epoxy.AppGeneratedModel
import com.airbnb.epoxy.AppEpoxyController
import com.pelsavio.tmmssuite.oemnttw.jp.R
import billing.LicenseUtils
import mitarix.DisplayConfig
import app.core2.AppGlobals
import app.ui.handlers.ClickHandler
import app.icon.AppUtils
import app.expandlist.ClickListenerWrapper

class MitaRixExpiredModel : AppEpoxyModelWithHolder<MitaRixExpiredHolder>(), AppGeneratedModel {
    /**
     * -1 marks the top card, 0 a middle card and 1 the bottom card. bindViews handles no other
     * value, so any other number keeps the margins and background left on the view from an earlier
     * bind.
     */
    var position: Int = 0
    /**
     * When true, position is ignored and the card gets both margins and the whole-card background.
     */
    var isSingle: Boolean = false
    /**
     * Must be set before binding: bindViews reads it directly, so an unset value throws
     * UninitializedPropertyAccessException there.
     */
    lateinit var data: DisplayConfig

    override fun a(holder: Any?, position: Int) {
        this.t(position, "The model was changed between being added to the controller and being bound.")
    }

    override fun b(position: Int, holder: Any?) {
        this.t(position, "The model was changed during the bind call.")
    }

    override fun c(controller: AppEpoxyController) {
        controller.addInternal(this)
        this.d(controller)
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is MitaRixExpiredModel) {
            return false
        }
        if (!super.equals(other)) {
            return false
        }
        if (this.position != other.position) {
            return false
        }
        if (this.isSingle != other.isSingle) {
            return false
        }
        // data may not be set yet; unset counts as null
        val thisData = if (this::data.isInitialized) this.data else null
        val otherData = if (other::data.isInitialized) other.data else null
        if (thisData != otherData) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The four "+ 0" steps add nothing, so the result is the super hash times 31^4. For
        // example, a super hash of 1 gives 923521.
        val hash = (((super.hashCode() * 31 + 0) * 31 + 0) * 31 + 0) * 31 + 0
        val bValue = if (this.isSingle) 1 else 0
        // Unset data adds 0, which matches equals treating unset data as null.
        val dataHash = if (this::data.isInitialized) this.data.hashCode() else 0
        return ((hash * 31 + this.position) * 31 + bValue) * 31 + dataHash
    }

    override fun toString(): String {
        val dataValue = if (this::data.isInitialized) this.data else null
        return "MitaRixExpiredModel_{" + "position=" + this.position + ", isSingle=" + this.isSingle + ", data=" + dataValue + "}" + super.toString()
    }

    override fun f(holder: Any) {
        this.bindViews(holder as MitaRixExpiredHolder)
    }

    override fun i(): Int {
        return R.layout.holder_things_to_fix_expired
    }

    override fun l(id: Long): AppEpoxyModel {
        super.l(id)
        return this
    }

    override fun s(holder: Any) {
    }

    override fun bindHolder(holder: AppEpoxyHolder) {
        this.bindViews(holder as MitaRixExpiredHolder)
    }

    override fun newHolder(): AppEpoxyHolder {
        return MitaRixExpiredHolder()
    }

    fun bindViews(holder: MitaRixExpiredHolder) {
        val localPosition = this.position
        val localSingle = this.isSingle
        val localData = this.data

        // These are the params already on the view, so fields this bind doesn't touch keep their
        // previous values.
        val params = holder.container.layoutParams as ViewGroup.MarginLayoutParams
        // 4 dp converted to pixels, used for the outer edge of a card or group.
        val margin = AppUtils.dpToPx(AppGlobals.appContext, 4.0f)

        if (localSingle) {
            params.topMargin = margin
            params.bottomMargin = margin
            holder.container.setBackgroundResource(R.drawable.bg_things_to_fix_expired_whole)
        } else when (localPosition) {
            -1 -> {
                params.topMargin = margin
                params.bottomMargin = 0
                holder.container.setBackgroundResource(R.drawable.bg_things_to_fix_expired_top)
            }
            0 -> {
                params.topMargin = 0
                params.bottomMargin = 0
                holder.container.setBackgroundResource(R.drawable.bg_things_to_fix_expired_middle)
            }
            1 -> {
                params.topMargin = 0
                params.bottomMargin = margin
                holder.container.setBackgroundResource(R.drawable.bg_things_to_fix_expired_bottom)
            }
        }

        // Assigning the params back makes the changed margins take effect in layout.
        holder.container.layoutParams = params
        MitaRixBinder.bind(localData, null, holder.title, holder.desc, holder.icon, null, null)

        val howItWorksView = holder.howItWorks
        // LicenseUtils.check runs only for dismissible data; its result is not used here.
        if (localData.dismissible) {
            LicenseUtils.check(AppGlobals.appContext)
        }

        // The how-it-works view is hidden on every bind, yet it still receives a click handler
        // (code 15) carrying the data and holder.
        howItWorksView.visibility = View.GONE
        holder.howItWorks.setOnClickListener(ClickListenerWrapper(ClickHandler(15, localData, holder)))
    }
}
