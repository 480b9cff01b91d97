package androidx.customview.widget;

import model.Holder;

/**
 * The keyframes of an animated value, as an animation reads them: whether there are any, the
 * current one, where the animation starts and ends (0..1), and whether the value cached for a
 * progress can be reused or changed. app.util.DefaultCallbacks is the empty one.
 */
public interface AnimationKeyframes {
	boolean isEmpty();

	Holder currentHolder();

	boolean isCached(float progress);

	boolean isChanged(float progress);

	float startProgress();

	float endProgress();
}
