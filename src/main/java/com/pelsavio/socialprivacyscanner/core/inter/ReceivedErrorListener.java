/*
 * Callback interface receiving an error code, description and failing URL.
 */
package com.pelsavio.socialprivacyscanner.core.inter;

public interface ReceivedErrorListener {
    void onReceivedError(int errorCode, String description, String failingUrl);

}
