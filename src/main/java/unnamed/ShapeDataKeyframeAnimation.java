/*
 * Interpolates gradient keyframes into a single preallocated GradientColor.
 */
package unnamed;

import com.airbnb.lottie.model.content.GradientColor;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class ShapeDataKeyframeAnimation extends KeyframeAnimation<GradientColor> {

  // Reused for every interpolated value
  private final GradientColor reusableShape;

  public ShapeDataKeyframeAnimation(List<Keyframe<GradientColor>> keyframes) {
    super(keyframes);

    int points = 0;
    // The first keyframe sizes the arrays, so the list must not be empty, and a null start value
    // gives zero points.
    GradientColor initialShape = keyframes.get(0).startValue;
    if (initialShape != null) {
      points = initialShape.getSize();
    }
    reusableShape = new GradientColor(new float[points], new int[points]);
  }

  @Override GradientColor getValue(Keyframe<GradientColor> keyframe, float keyframeProgress) {
    // The same instance is returned every time, so a caller that holds it sees it change on the
    // next call.
    reusableShape.lerp(keyframe.startValue, keyframe.endValue, keyframeProgress);
    return reusableShape;
  }
}
