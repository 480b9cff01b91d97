/*
 * Single-method callback interface that receives a finished page's URL.
 */
package com.pelsavio.socialprivacyscanner.core.inter;

public interface PageFinishedListener {
    void onPageFinished(String url);

}
