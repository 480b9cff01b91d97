package com.pelsavio.tmmssuite.scan.internal.belroto.compose

data class CDContainFinder(
    val inNodeId: String?,
    val contains: String?,
    val type: Int
) {
    companion object {
        /**
         * Placeholder for contains, distinct from any literal text a caller would match on.
         */
        const val CONTAINS_APP_NAME = "__app_name__"
    }
}
