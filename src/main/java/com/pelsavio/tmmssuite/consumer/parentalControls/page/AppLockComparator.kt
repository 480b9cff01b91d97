/*
 * Orders app entry maps for the app lock list. In MODE_BY_NAME, the fixed OEM package goes first
 * and the rest sort by locale collation of app_name. In any other mode, checked entries (1) come
 * before unchecked ones (2).
 */
package com.pelsavio.tmmssuite.consumer.parentalControls.page

import java.text.Collator

class AppLockComparator(private val mode: Int) : Comparator<Map<String, Any>> {
    override fun compare(lhs: Map<String, Any>, rhs: Map<String, Any>): Int {
        val collator = Collator.getInstance()
        // Every map must hold app_name as a String, and in checked-first mode app_check_state as
        // an Int, or the casts throw.
        val leftName = lhs["app_name"] as String
        val rightName = rhs["app_name"] as String
        if (mode == AppLockViewModel.MODE_BY_NAME) {
            if (lhs["package_name"] == "com.pelsavio.tmmssuite.oemnttw.jp") {
                return -1
            }
            return if (rhs["package_name"] == "com.pelsavio.tmmssuite.oemnttw.jp") {
                1
            } else {
                collator.compare(leftName, rightName)
            }
        }
        // check state: 1 = checked, 2 = unchecked
        val leftState = lhs["app_check_state"] as Int
        val rightState = rhs["app_check_state"] as Int
        // For example, a checked "Zoo" against an unchecked "Apple" returns -1, so Zoo sorts
        // first. Only when the states tie, or are other values, do the OEM package and then the
        // name decide.
        return if (leftState == 1
            && rightState == 2
        ) {
            -1
        } else if (leftState == 2
            && rightState == 1
        ) {
            1
        } else if (lhs["package_name"] == "com.pelsavio.tmmssuite.oemnttw.jp") {
            -1
        } else if (rhs["package_name"] == "com.pelsavio.tmmssuite.oemnttw.jp") {
            1
        } else {
            // Sort compare AppName
            collator.compare(leftName, rightName)
        }
    }
}
