/*
 * The layout state is one of three values: UNKNOWN, OLD or NEW.
 */
package com.pelsavio.socialprivacyscanner.core.model

enum class TwitterLayoutState {
    UNKNOWN,
    OLD,
    NEW
}
