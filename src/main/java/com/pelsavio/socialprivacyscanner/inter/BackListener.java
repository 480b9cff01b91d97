/*
 * Callback letting a component consume a back press, returning whether it did.
 */
package com.pelsavio.socialprivacyscanner.inter;

public interface BackListener {

    boolean onBackPressed();
}
