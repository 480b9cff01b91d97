package com.pelsavio.tmmssuite.consumer.main.ui

import app.util.LogHelper
import app.common.FeatureDemoItem
import kotlin.jvm.internal.Lambda

// Orders two entries by the ranks the map assigns to them.
class MapComparator(
    @JvmField val caseId: Int,
    @JvmField val map: Map<Any?, *>
) : Lambda<Int>(2), (Any?, Any?) -> Int {

    /**
     * A type the map does not rank goes after the ranked ones.
     */
    fun compareItems(o1: FeatureDemoItem, o2: FeatureDemoItem): Int {
        val map = this.map
        // Lower ranks sort first; for example ranks 2 and 5 give a negative result.
        return compareValues(
            (map[o1.type] as Number?)?.toInt() ?: Int.MAX_VALUE,
            (map[o2.type] as Number?)?.toInt() ?: Int.MAX_VALUE
        )
    }

    override fun invoke(o1: Any?, o2: Any?): Int {
        return when (this.caseId) {
            0 -> compareItems(o1 as FeatureDemoItem, o2 as FeatureDemoItem)
            1 -> {
                val map = this.map
                // Case 1 ranks pairs (FeatureDemoMainActivity's entries) by their second element;
                // one the map does not rank (the default order ranks 1 to 4) goes after the ranked.
                val pair2 = o1 as entries.PackageIdEntry<*, *>
                val pair = o2 as entries.PackageIdEntry<*, *>
                compareValues(
                    (map[pair2.second] as Number?)?.toInt() ?: Int.MAX_VALUE,
                    (map[pair.second] as Number?)?.toInt() ?: Int.MAX_VALUE
                )
            }
            else -> compareItems(o1 as FeatureDemoItem, o2 as FeatureDemoItem)
        }
    }
}
