/*
 * Picks element index of the list under inNodeId, storing it under outNodeId.
 */
package com.pelsavio.tmmssuite.scan.internal.belroto.compose

data class IndexFinder(
        val inNodeId: String?,
        val outNodeId: String,
        val index: Int
)
