/*
 * Pairs either one accessibility node or a list of them, as isList says.
 */
package com.pelsavio.tmmssuite.scan.belroto.compose

import android.view.accessibility.AccessibilityNodeInfo

data class A11yNodeWrapper(
    val isList: Boolean, val node: AccessibilityNodeInfo?,
    val list: ArrayList<AccessibilityNodeInfo>?
) {

}
