/*
 * Holds no fields, so only the type itself carries meaning to a receiver.
 */
package com.pelsavio.landedor_sdk.event;

public class evSupportIsTyping {
}
