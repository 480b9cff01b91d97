package com.pelsavio.tmmssuite.wtp.accessibility;

/**
 * Where SpecialIMModel is in following a link from a messenger that opens it in a browser:
 * nothing seen, waiting for the browser after a messenger event, or a browser found and locked
 * for the check of its URL.
 */
public enum SpecialIMDetectionState {
    STATE_EMPTY,
    WAITING_FOR_BROWSER_EVENTS,
    LOCKED_FOR_BROWSER_DETECTION
}
