package com.pelsavio.tmmssuite.scan.internal.belroto.compose

/**
 * Both fields compare by value, so equal finders are interchangeable as map keys.
 */
data class ExistFinder(
    val inNodeId: String?,
    val type: Int
)
