/*
 * Directions a row can be swiped; with NONE, SwipeTouchHandler never makes it active.
 */
package app.swipe;

public enum SwipeDirection {
    LEFT,
    RIGHT,
    LEFT_AND_RIGHT,
    NONE
}
