/*
 * Wraps one MsgEntry, stored by reference from the constructor or setMsg; setMsg returns this for
 * chaining.
 */
package com.pelsavio.landedor_sdk.event;

import com.pelsavio.landedor_sdk.database.MsgEntry;

public class evReSendMsg {


    private MsgEntry msg;

    public evReSendMsg(MsgEntry msg) {
        this.msg = msg;
    }

    public MsgEntry getMsg() {
        return msg;
    }

    public evReSendMsg setMsg(MsgEntry msg) {
        this.msg = msg;
        return this;
    }
}
