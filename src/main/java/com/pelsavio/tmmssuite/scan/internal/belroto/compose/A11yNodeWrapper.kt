package com.pelsavio.tmmssuite.scan.internal.belroto.compose

import android.view.accessibility.AccessibilityNodeInfo
import java.util.ArrayList

/**
 * Holds either one node or a list of nodes; isList tells which field a reader should use.
 */
data class A11yNodeWrapper(
    val isList: Boolean, val node: AccessibilityNodeInfo?, val list: ArrayList<AccessibilityNodeInfo>?
)
