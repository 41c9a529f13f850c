/*
 * Stores the keyframe list, typed by keyframe value K and animated value A, for subclasses to
 * build animations from.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/** An animatable value: holds keyframes and builds a fresh animation over them. */
public abstract class BaseKeyframeAnimation<K, A> {
    final List<Keyframe<K>> keyframes;

    BaseKeyframeAnimation(List<Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public abstract BaseKeyframeAnimation2<K, A> createAnimation();
}
