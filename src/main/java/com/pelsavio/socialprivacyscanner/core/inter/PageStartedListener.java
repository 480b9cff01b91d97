/*
 * Single-method callback interface with no arguments, for page starts.
 */
package com.pelsavio.socialprivacyscanner.core.inter;

public interface PageStartedListener {
    void onPageStarted();

}
