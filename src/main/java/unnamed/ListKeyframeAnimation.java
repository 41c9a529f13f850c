/*
 * Throws IllegalStateException when a keyframe lacks its start or end value.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/** Integer value lerped between the current keyframe's start and end. */
public class ListKeyframeAnimation extends KeyframeAnimation<Integer> {
    public ListKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override Integer getValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        int start = keyframe.startValue;
        // Truncated toward zero: start 10, end 20 and progress 0.25 give 12.5, returned as 12.
        return (int) (start + keyframeProgress * (keyframe.endValue - start));
    }
}
