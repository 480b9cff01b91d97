/*
 * Pairs an optional Compose node ID with an Int result type taken from the companion constants.
 */
package com.pelsavio.tmmssuite.scan.belroto.compose

data class ResultFinder(
    /**
     * Compose布局节点ID。
     * */
    val inNodeId: String?,
    /**
     * 结果获取类型。
     * */
    val type: Int
) {
    /**
     * Nothing here checks that type holds one of these two values.
     */
    companion object {
        /**
         * 返回名称。
         * */
        const val RESULT_TYPE_NAME = 1

        /**
         * 返回编码。
         * */
        const val RESULT_TYPE_DEV = 2
    }
}
