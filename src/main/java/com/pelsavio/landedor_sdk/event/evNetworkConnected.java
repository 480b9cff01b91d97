/*
 * A class with no fields; instances carry no data, only their type.
 */
package com.pelsavio.landedor_sdk.event;

public class evNetworkConnected {
    public evNetworkConnected() {

    }
}
