/*
 * Lets the integer keyframes from AnimatableParser.parseInteger be used wherever Lottie expects an
 * AnimatableIntegerValue. It adds no behaviour of its own.
 */
package unnamed;

import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/** Animatable integer (a stroke's opacity), as Lottie's shapes take it. */
public class AnimatableValueList extends AnimatableIntegerValue {
    public AnimatableValueList(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }
}
