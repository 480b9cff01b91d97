/*
 * Hands the node under inNodeId to the name or dev result list, as chosen by type.
 */
package com.pelsavio.tmmssuite.scan.internal.belroto.compose

data class ResultFinder(
        val inNodeId: String?,
        val type: Int
) {
    companion object {
        const val RESULT_TYPE_NAME: Int = 1
        const val RESULT_TYPE_DEV: Int = 2
    }
}
