/*
 * Tags a finder object with its step type for JSON serialisation.
 */
package com.pelsavio.tmmssuite.scan.belroto.compose

data class FinderWrapper(val type: String, val finder: Any) {


}
