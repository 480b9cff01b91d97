package model;

/** The keyframe an animation shows at its current progress. */
public interface Holder {
}
