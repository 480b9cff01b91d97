/*
 * Child step linking inNodeId to its child at index, stored under outNodeId.
 */
package com.pelsavio.tmmssuite.scan.belroto.compose

data class ChildFinder(val inNodeId: String?, val outNodeId: String, val index: Int) {

}
