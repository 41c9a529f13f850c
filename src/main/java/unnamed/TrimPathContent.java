/*
 * Holds the start, end and offset animations of a Lottie trim path. The constructor creates the
 * three animations, adds them to the layer and subscribes to each one. Any value change is fanned
 * out to the listeners registered through addListener. The individually flag is taken from the
 * trim path's isHidden value, and setContents does nothing.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.ArrayList;
import java.util.List;

public class TrimPathContent implements Content, BaseKeyframeAnimation.AnimationListener {
  private final boolean individually;
  private final ShapeTrimPath.Type type;
  private final BaseKeyframeAnimation<?, Float> startAnimation;
  private final BaseKeyframeAnimation<?, Float> endAnimation;
  private final BaseKeyframeAnimation<?, Float> offsetAnimation;

  private final List<BaseKeyframeAnimation2.OnValueChangedListener> listeners = new ArrayList<>();

  public TrimPathContent(BaseLayer layer, ShapeTrimPath trimPath) {
    trimPath.getName();
    individually = trimPath.isHidden();
    type = trimPath.getType();

    startAnimation = trimPath.getStart().createAnimation();
    endAnimation = trimPath.getEnd().createAnimation();
    offsetAnimation = trimPath.getOffset().createAnimation();

    // Added to the layer so they take part in the layer's animation updates.
    layer.addAnimation(startAnimation);
    layer.addAnimation(endAnimation);
    layer.addAnimation(offsetAnimation);

    // All three animations report to this object, so a change in any of them reaches the same
    // listener list.
    startAnimation.addUpdateListener(this);
    endAnimation.addUpdateListener(this);
    offsetAnimation.addUpdateListener(this);
  }

  @Override
  public void onValueChanged() {
    // Called for each change of any of the three animations, in the order listeners were added.
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onValueChanged();
    }
  }

  ShapeTrimPath.Type getType() {
    return type;
  }

  public boolean isIndividually() {
    return individually;
  }

  public BaseKeyframeAnimation<?, Float> getStartAnimation() {
    return startAnimation;
  }

  public BaseKeyframeAnimation<?, Float> getEndAnimation() {
    return endAnimation;
  }

  public BaseKeyframeAnimation<?, Float> getOffsetAnimation() {
    return offsetAnimation;
  }

  /**
   * Listeners use the OnValueChangedListener type from BaseKeyframeAnimation2 and are called from
   * onValueChanged.
   */
  void addListener(BaseKeyframeAnimation2.OnValueChangedListener listener) {
    listeners.add(listener);
  }

  @Override public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
  }
}
