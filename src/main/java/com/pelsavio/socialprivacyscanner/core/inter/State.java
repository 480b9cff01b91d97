/*
 * Contract with four operations: process a script, start, error, cancel.
 */
package com.pelsavio.socialprivacyscanner.core.inter;

public interface State {

    void process(String script);

    void start();

    void error(int errorCode, String description, String failingUrl);

    void cancel();

}
