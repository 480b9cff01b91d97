/*
 * Immutable value pairing an optional Compose node ID and an outer node ID with an index.
 */
package com.pelsavio.tmmssuite.scan.belroto.compose

data class IndexFinder(
    /**
     * Compose布局节点ID。
     * */
    val inNodeId: String?,
    /**
     * 第n个直系子节点。
     * */
    val outNodeId: String,
    /**
     * 节点下标。
     * */
    val index: Int
)
