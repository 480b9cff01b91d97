/*
 * Collects up to countLimit descendants under inNodeId whose class name equals or contains
 * className, storing them under outNodeId.
 */
package com.pelsavio.tmmssuite.scan.internal.belroto.compose

data class SearchFinder(
    val inNodeId: String?,
    val outNodeId: String,
    val className: String?,
    val matchType: Int,
    val countLimit: Int) {

    companion object {
        const val MATCH_TYPE_FULL: Int = 1
        const val MATCH_TYPE_PARTIAL: Int = 2
    }
}
