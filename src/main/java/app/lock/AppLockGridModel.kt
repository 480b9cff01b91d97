/*
 * Builds one app entry of the app-lock grid from a map of app data and binds it into an
 * AppItemViewHolder. Both bindHolder and f cast the holder and go through bindAppItem. bindAppItem
 * turns the "icon" drawable into a square bitmap, sets the "app_name" label, picks the lock box
 * image from "app_check_state" and attaches a click listener carrying that state and the map.
 * appInfo is lateinit and must be set before binding, while equals, hashCode and toString read it
 * through appInfoOrNull so they also work before that.
 */
package app.lock

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.expandlist.ClickListenerWrapper
import com.airbnb.epoxy.AppEpoxyHolder
import com.airbnb.epoxy.AppEpoxyModel
import com.airbnb.epoxy.AppEpoxyModelWithHolder
import com.airbnb.epoxy.AppGeneratedModel
import com.airbnb.epoxy.AppEpoxyController
import com.pelsavio.tmmssuite.consumer.main.ui.MainFooterClickListener
import com.pelsavio.tmmssuite.oemnttw.jp.R

internal class AppLockGridModel : AppEpoxyModelWithHolder<AppItemViewHolder>(), AppGeneratedModel {
    /**
     * bindAppItem casts "icon" to Drawable, "app_name" to String and "app_check_state" to Int, so
     * a missing key or another value type makes binding throw.
     */
    lateinit var appInfo: Map<String, Any?>

    override fun a(holder: Any?, position: Int) {
        t(position, "The model was changed between being added to the controller and being bound.")
    }

    override fun b(position: Int, item: Any?) {
        t(position, "The model was changed during the bind call.")
    }

    override fun c(controller: AppEpoxyController) {
        controller.addInternal(this)
        d(controller)
    }

    override fun s(holder: Any) {
    }

    public override fun newHolder(): AppEpoxyHolder {
        return AppItemViewHolder()
    }

    override fun i(): Int {
        return R.layout.parental_controls_app_lock_item
    }

    public override fun bindHolder(holder: AppEpoxyHolder) {
        bindAppItem(holder as AppItemViewHolder)
    }

    public override fun f(holder: Any) {
        val h2 = holder as AppItemViewHolder
        bindAppItem(h2)
    }

    fun bindAppItem(holder: AppItemViewHolder) {
        val iconSize = holder.iconSize
        // A holder iconSize of zero or less falls back to 200, and toInt truncates, so 48.7f gives
        // 48 and 0f gives 200.
        val finalIconSize = (if (iconSize > 0) iconSize else 200f).toInt()
        val iconDrawable: Drawable = appInfo["icon"] as Drawable
        // createBitmap rejects a zero width or height, so a drawable without an intrinsic size,
        // such as a plain color, is drawn into a 1x1 bitmap instead.
        var b: Bitmap? = if (iconDrawable.intrinsicWidth <= 0 || iconDrawable.intrinsicHeight <= 0) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)  // Single color bitmap will be created of 1x1 pixel
        } else {
            Bitmap.createBitmap(iconDrawable.intrinsicWidth, iconDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        }
        // A BitmapDrawable's own bitmap is used directly and the prepared bitmap is dropped; any
        // other drawable is drawn onto the prepared bitmap with its bounds stretched to the whole
        // canvas.
        if (iconDrawable is BitmapDrawable && iconDrawable.bitmap != null) {
            b = (iconDrawable as BitmapDrawable).getBitmap()
        } else{
            if (b != null) {
                val canvas = Canvas(b!!)
                iconDrawable.setBounds(0, 0, canvas.width, canvas.height)
                iconDrawable.draw(canvas)
            } else {
                b = null
            }
        }
        if (b != null) {
            // Scaled to a square without filtering, so a 96x72 icon at size 200 becomes 200x200
            // and its aspect ratio is not kept.
            b = Bitmap.createScaledBitmap(b!!, finalIconSize, finalIconSize, false)
            holder.appIcon.setImageBitmap(b)
        } else {
            holder.appIcon.setImageBitmap(null)
        }
        holder.appName.text = appInfo["app_name"] as String
        val state = appInfo["app_check_state"] as Int
        // Only state 1 shows the selected (locked) box; every other value shows the plain box.
        holder.lockedMark.setImageResource(
            if (state == 1) {
                R.drawable.btn_check_lock_box_selected
            } else {
                R.drawable.btn_check_lock_box
            }
        )
        // The listener gets the state value read during this bind, so clicks see a later state
        // change only after the model is bound again.
        holder.layoutItem.setOnClickListener(ClickListenerWrapper(MainFooterClickListener(state, appInfo)))
    }

    public override fun l(id: Long): AppEpoxyModel {
        super.l(id)
        return this
    }

    // Reads appInfo without throwing while it has not been set yet.
    private fun appInfoOrNull(): Map<String, Any?>? = if (this::appInfo.isInitialized) appInfo else null

    /**
     * Two models are equal when the superclass check passes and their appInfo maps are equal, with
     * two unset maps counting as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is AppLockGridModel) return false
        return if (!super.equals(other)) false
        else !((appInfoOrNull() != other.appInfoOrNull()))
    }

    /**
     * Combines the superclass hash with the appInfo hash, using 0 for an unset map, so equal
     * models hash alike.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + (appInfoOrNull()?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AppLockGridModel_{" +
                "appInfo=" + appInfoOrNull() +
                "}" + super.toString()
    }
}
