/*
 * Deprecated checked exception that adds no fields or constructors of its own.
 */
package com.pelsavio.android.base.util.legacy;

@Deprecated
public class EncoderException extends Exception{
}
