/*
 * Describes a search under outNodeId that matches an optional class name by full or partial match
 * and caps the number of results.
 */
package com.pelsavio.tmmssuite.scan.belroto.compose

data class SearchFinder(
    /**
     * Compose布局节点ID。
     * */
    val inNodeId: String?,
    /**
     * 待搜索节点的上级节点ID。
     * */
    val outNodeId: String,
    /**
     * 搜索的类名称。例如"android.widget.Button"
     * */
    val className: String?,
    /**
     * 搜索的匹配方式。参考：MATCH_TYPE_FULL、MATCH_TYPE_PARTIAL
     * */
    val matchType: Int,
    /**
     * 限制搜索的结果个数。
     * */
    val countLimit: Int
) {
    /**
     * matchType is a plain Int, so any value other than these constants passes without error.
     */
    companion object {
        /**
         * 全匹配
         * */
        const val MATCH_TYPE_FULL = 1

        /**
         * 部分匹配
         * */
        const val MATCH_TYPE_PARTIAL = 2
    }
}
