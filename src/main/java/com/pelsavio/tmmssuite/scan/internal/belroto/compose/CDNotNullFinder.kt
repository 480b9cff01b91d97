package com.pelsavio.tmmssuite.scan.internal.belroto.compose

/**
 * Pairs an optional input node id with an Int type; inNodeId may be null.
 */
data class CDNotNullFinder(
    val inNodeId: String?,
    val type: Int
)
