/*
 * Abstract base that makes subclasses supply their own equals and hashCode.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

public abstract class ValueBase {
    public abstract int hashCode();

    public abstract boolean equals(Object obj);
}
