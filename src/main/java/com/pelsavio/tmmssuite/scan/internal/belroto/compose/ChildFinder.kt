package com.pelsavio.tmmssuite.scan.internal.belroto.compose

/**
 * Reads from inNodeId, which may be null, and always names an outNodeId; index selects the child.
 */
data class ChildFinder(
    val inNodeId: String?,
    val outNodeId: String,
    val index: Int
)
