/*
 * Wraps one message string fixed at construction; no setter exists.
 */
package com.pelsavio.landedor_sdk.event;

public class evRespHandler {
    private String msg;

    public evRespHandler(String msg) {
        this.msg = msg;
    }
    public String getMsg() {
        return msg;
    }

}
