/*
 * An empty class: instances carry no data, only their type.
 */
package com.pelsavio.landedor_sdk.event;

public class evDetectAvailability {
}
