package com.pelsavio.tmmssuite.consumer.main.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.EventBus
import app.icon.AppUtils
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.SimpleEpoxyAdapter
import com.pelsavio.tmmssuite.oemnttw.jp.R

/**
 * The product cards of the purchase screen (PurchaseActivity.bindSkus fills [models] with one
 * [SkuItemModel] per product). [eventBus] is the screen's own bus: a tapped card posts
 * SkuSelected on it; [itemWidth] is the width of one card in pixels.
 */
class SkuAdapter(@JvmField val eventBus: EventBus, @JvmField val itemWidth: Int) : SimpleEpoxyAdapter() {
    init {
        enableDiffing()
    }
}

/** One product card: a PurchaseSkuView [itemWidth] wide; a tap posts SkuSelected([position]). */
class SkuItemModel : EpoxyModel<PurchaseSkuView>() {
    @JvmField var eventBus: EventBus? = null
    @JvmField var itemWidth: Int = 0
    @JvmField var position: Int = 0

    override fun getDefaultLayout(): Int = R.layout.item_purchase_sku

    override fun buildView(parent: ViewGroup): View = PurchaseSkuView(parent.context, null, 0)

    override fun bind(view: PurchaseSkuView) {
        super.bind(view)
        view.cardWidth = itemWidth
        view.clickBus = eventBus
        val params = view.layoutParams
            ?: RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (itemWidth > 0) {
            params.width = itemWidth
        }
        view.layoutParams = params
        val bus = eventBus
        val index = position
        view.setOnClickListener { bus?.post(SkuSelected(index)) }
    }

    override fun unbind(view: PurchaseSkuView) {
        view.setOnClickListener(null)
        super.unbind(view)
    }
}

/** The horizontal layout of the product cards. */
class SkuLayoutManager(context: Context) : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

/**
 * The gap between product cards: [gapUnits] times 8 dp between neighbours and 12 dp before the
 * first and after the last card.
 */
class SkuItemDecoration(context: Context, private val gapUnits: Int) : RecyclerView.ItemDecoration() {
    private val gap = AppUtils.dpToPx(context, gapUnits.toFloat() * 8.0f)
    private val edge = AppUtils.dpToPx(context, 12.0f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        outRect.left = if (position == 0) edge else gap / 2
        outRect.right = if (position == count - 1) edge else gap / 2
    }
}
