/*
 * Narrows the base animation to one type and routes getValueForKeyframe to the abstract getValue,
 * so subclasses only interpolate a keyframe at a given progress.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/** An animation whose value type equals its keyframe type. */
public abstract class KeyframeAnimation<T> extends BaseKeyframeAnimation2<T, T> {
    KeyframeAnimation(List<? extends Keyframe<T>> keyframes) {
        super(keyframes);
    }

    abstract T getValue(Keyframe<T> keyframe, float keyframeProgress);

    @Override T getValueForKeyframe(Keyframe<T> keyframe, float keyframeProgress) {
        return getValue(keyframe, keyframeProgress);
    }
}
