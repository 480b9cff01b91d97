/*
 * Names the two swipe animation kinds, APPEAR and SLIDE.
 */
package app.swipe;

public enum SwipeAnimationType {
    APPEAR,
    SLIDE
}
