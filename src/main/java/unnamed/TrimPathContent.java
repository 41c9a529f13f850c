package unnamed;

import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes changes of its start, end and offset animations on to its own listeners. It registers on
 * all three in the constructor, so listeners added later still get every change.
 */
public class TrimPathContent implements Content, BaseKeyframeAnimation2.OnValueChangedListener {
  private final boolean individually;
  private final ShapeTrimPath.Type type;
  private final BaseKeyframeAnimation2<?, Float> startAnimation;
  private final BaseKeyframeAnimation2<?, Float> endAnimation;
  private final BaseKeyframeAnimation2<?, Float> offsetAnimation;

  private final List<BaseKeyframeAnimation2.OnValueChangedListener> listeners = new ArrayList<>();

  public TrimPathContent(com.airbnb.lottie.model.layer.u3da layer, ShapeTrimPath trimPath) {
    trimPath.Ꭶ();
    individually = trimPath.ᚡ();
    type = trimPath.getType();

    startAnimation = trimPath.œ().Ϛ();
    endAnimation = trimPath.च().Ϛ();
    offsetAnimation = trimPath.ᅅ().Ϛ();

    layer.ࡃ(startAnimation);
    layer.ࡃ(endAnimation);
    layer.ࡃ(offsetAnimation);

    startAnimation.addUpdateListener(this);
    endAnimation.addUpdateListener(this);
    offsetAnimation.addUpdateListener(this);
  }

  @Override
  public void onValueChanged() {
    // Size is read on each pass, so a listener added during the relay is also called.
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

  public BaseKeyframeAnimation2<?, Float> getStartAnimation() {
    return startAnimation;
  }

  public BaseKeyframeAnimation2<?, Float> getEndAnimation() {
    return endAnimation;
  }

  public BaseKeyframeAnimation2<?, Float> getOffsetAnimation() {
    return offsetAnimation;
  }

  void addListener(BaseKeyframeAnimation2.OnValueChangedListener listener) {
    listeners.add(listener);
  }

  @Override public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
  }
}
