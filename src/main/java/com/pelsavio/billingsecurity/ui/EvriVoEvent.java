package com.pelsavio.billingsecurity.ui;

/**
 * Posted on the event bus when the pay guard's scan results changed, so the result screens
 * reload their lists.
 */
public final class EvriVoEvent {
}
