package com.airbnb.epoxy;

/** Marks a helper that Epoxy-built screens call back into (this program's own role name). */
public interface EpoxyCallback {
}
