/*
 * Holds two strings as a fixed pair; neither reference can be reassigned.
 */
package com.pelsavio.tmmssuite.service;

public final class StringPair {
	public final String first;
	public final String second;
	
	public StringPair(String f, String s) {
		first = f;
		second = s;
	}
}
