/*
 * Turns a global animation progress into a value taken from a list of keyframes. A provider chosen
 * by keyframe count (none, one, many) tracks the current keyframe. setProgress clamps the progress
 * to the keyframes' span and lets the provider move to the matching keyframe, notifying listeners
 * when the value may differ. getValue converts the progress into linear progress inside the
 * current keyframe, applies the keyframe's interpolator(s) and asks the subclass for the value. It
 * reuses the last value when no value callback is set and the provider sees the same keyframe and
 * progress.
 */
package unnamed;

import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.L;
import com.airbnb.lottie.value.Keyframe;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseKeyframeAnimation2<K, A> {
  private final KeyframeProvider<K> keyframes;
  /**
   * Listeners are called in insertion order by notifyListeners; duplicates are not filtered, so
   * adding one twice calls it twice.
   */
  @SuppressWarnings("WeakerAccess") final List<OnValueChangedListener> listeners = new ArrayList<>(1);
  private boolean frozen = false;
  @Nullable protected ValueCallback<A> valueCallback;
  /**
   * Current progress and the value last calculated by getValue(). While the
   * keyframe and its progress stay the same, the cached value is returned
   * instead of being recalculated.
   */
  protected float progress = 0f;
  @Nullable private A cachedValue = null;
  /**
   * Start and end progress of the keyframes, calculated on first use.
   */
  private float cachedStartProgress = -1f;
  /**
   * -1 marks a value not yet read from the provider; real start and end progress lie in 0..1, so
   * the sentinel cannot clash with one.
   */
  private float cachedEndProgress = -1f;

  BaseKeyframeAnimation2(List<? extends Keyframe<K>> keyframes) {
    this.keyframes = createKeyframeProvider(keyframes);
  }

  @SuppressWarnings("unchecked")
  private static <T> KeyframeProvider<T> createKeyframeProvider(List<? extends Keyframe<T>> keyframes) {
    // With no keyframes, setProgress returns at once, so progress stays at 0 and listeners are
    // never notified.
    if (keyframes.isEmpty()) {
      return new EmptyKeyframeProvider<>();
    } else if (keyframes.size() == 1) {
      return new SingleKeyframeProvider<>(keyframes);
    }
    return new MultiKeyframeProvider<>(keyframes);
  }

  public interface OnValueChangedListener {
    void onValueChanged();
  }

  @FloatRange(from = 0f, to = 1f)
  private float getStartProgress() {
    if (cachedStartProgress == -1f) {
      cachedStartProgress = keyframes.getStartProgress();
    }
    return cachedStartProgress;
  }

  @FloatRange(from = 0f, to = 1f)
  float getEndProgress() {
    if (cachedEndProgress == -1f) {
      cachedEndProgress = keyframes.getEndProgress();
    }
    return cachedEndProgress;
  }

  float getLinearCurrentKeyframeProgress() {
    // A frozen animation reports 0, which pins getValue and getInterpolatedProgress to the
    // keyframe's start.
    if (frozen) {
      return 0f;
    }
    Keyframe<K> keyframe = getCurrentKeyframe();
    if (keyframe.isStatic()) {
      return 0f;
    }
    // Linear position inside the keyframe: for a keyframe spanning 0.2 to 0.6 and progress 0.3,
    // (0.3 - 0.2) / 0.4 = 0.25.
    return (progress - keyframe.getStartProgress()) /
        (keyframe.getEndProgress() - keyframe.getStartProgress());
  }

  public void notifyListeners() {
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onValueChanged();
    }
  }

  public void addUpdateListener(OnValueChangedListener listener) {
    listeners.add(listener);
  }

  public void setValueCallback(@Nullable ValueCallback<A> callback) {
    // Detaches the old callback before attaching the new one, so a replaced callback no longer
    // points at this animation.
    if (valueCallback != null) {
      //noinspection ConstantConditions
      valueCallback.setAnimation(null);
    }

    this.valueCallback = callback;
    if (callback != null) {
      callback.setAnimation(this);
    }
  }

  /**
   * Subclasses that interpolate x and y separately override this.
   */
  protected A getSplitValue(Keyframe<K> keyframe, float startProgress,
      float endProgress, float progress) {
    throw new UnsupportedOperationException("This animation does not support split dimensions!");
  }

  /**
   * Returns the keyframe that the animation should be on currently.
   */
  protected Keyframe<K> getCurrentKeyframe() {
    L.beginSection("BaseKeyframeAnimation#getCurrentKeyframe");
    Keyframe<K> keyframe = keyframes.getCurrentKeyframe();
    L.endSection("BaseKeyframeAnimation#getCurrentKeyframe");
    return keyframe;
  }

  public A getValue() {
    float linearProgress = getLinearCurrentKeyframeProgress();

    // isCached records the progress it is given, so it answers true only on a repeat call. A value
    // callback can return different values for the same progress, so the cache is bypassed while
    // one is set.
    if (valueCallback == null && keyframes.isCached(linearProgress)) {
      return cachedValue;
    }

    Keyframe<K> keyframe = getCurrentKeyframe();
    A value;
    final Interpolator xInterpolator = keyframe.xInterpolator;
    // With both x and y interpolators, each axis is eased separately and the subclass combines
    // them; otherwise one interpolator eases the whole value.
    if (xInterpolator != null && keyframe.yInterpolator != null) {
      value = getSplitValue(keyframe, linearProgress,
          xInterpolator.getInterpolation(linearProgress),
          keyframe.yInterpolator.getInterpolation(linearProgress)
      );
    } else {
      value = getValueForKeyframe(keyframe, getInterpolatedProgress());
    }
    // Stored so a later getValue at the same keyframe and progress can return it without
    // recalculating.
    cachedValue = value;
    return value;
  }

  /**
   * Subclasses should override this to get the value for the progress within
   * the keyframe.
   */
  abstract A getValueForKeyframe(Keyframe<K> keyframe, float linearProgress);

  /**
   * Keeps the linear keyframe progress at 0 from now on.
   */
  public void freeze() {
    frozen = true;
  }

  protected float getInterpolatedProgress() {
    Keyframe<K> keyframe = getCurrentKeyframe();
    if (keyframe.isStatic()) {
      return 0f;
    }
    // The keyframe's own easing curve maps the linear 0..1 position to the progress passed to
    // getValueForKeyframe.
    return keyframe.interpolator.getInterpolation(getLinearCurrentKeyframeProgress());
  }

  public void setProgress(@FloatRange(from = 0f, to = 1f) float progress) {
    if (keyframes.isEmpty()) {
      return;
    }

    // Clamps to the keyframes' span: with keyframes from 0.1 to 0.9, setProgress(0.95) stores 0.9.
    if (progress < getStartProgress()) {
      progress = getStartProgress();
    } else if (progress > getEndProgress()) {
      progress = getEndProgress();
    }

    // An unchanged progress skips both the provider update and listener notification.
    if (progress == this.progress) {
      return;
    }

    this.progress = progress;

    // For many keyframes this call also moves the current keyframe, so it must run before the next
    // getValue.
    if (keyframes.isValueChanged(progress)) {
      notifyListeners();
    }
  }

  public float getProgress() {
    return progress;
  }

  @SuppressWarnings("SuspiciousMethodCalls")
  private static final class SingleKeyframeProvider<T> implements KeyframeProvider<T> {
    @NonNull
    private final Keyframe<T> keyframe;

    /**
     * Starts at -1, so the first isCached call with any real progress reports a miss.
     */
    private float lastProgress = -1;

    SingleKeyframeProvider(List<? extends Keyframe<T>> keyframes) {
      keyframe = keyframes.get(0);
    }

    @Override
    public boolean isValueChanged(float progress) {
      // A single keyframe changes value with progress unless it is static.
      return !keyframe.isStatic();
    }

    @Override
    public float getEndProgress() {
      return keyframe.getEndProgress();
    }

    @Override
    public float getStartProgress() {
      return keyframe.getStartProgress();
    }

    @Override
    public Keyframe<T> getCurrentKeyframe() {
      return keyframe;
    }

    @Override
    public boolean isCached(float progress) {
      if (lastProgress == progress) {
        return true;
      }
      lastProgress = progress;
      return false;
    }

    @Override
    public boolean isEmpty() {
      return false;
    }
  }

  private static final class MultiKeyframeProvider<T> implements KeyframeProvider<T> {
    private final List<? extends Keyframe<T>> keyframes;

    @NonNull
    private Keyframe<T> current;
    /**
     * Keyframe and progress seen by the last isCached call.
     */
    @Nullable private Keyframe<T> previousKeyframe = null;
    private float lastProgress = -1f;

    MultiKeyframeProvider(List<? extends Keyframe<T>> keyframes) {
      this.keyframes = keyframes;
      // Begins on the keyframe holding progress 0. current is still null during this call, so
      // findKeyframe skips nothing.
      current = findKeyframe(0f);
    }

    @Override
    public boolean isValueChanged(float progress) {
      // Staying inside the current keyframe changes the value only if that keyframe is not static;
      // leaving it always counts as a change.
      if (current.containsProgress(progress)) {
        return !current.isStatic();
      }

      current = findKeyframe(progress);
      return true;
    }

    @Override
    public float getEndProgress() {
      return keyframes.get(keyframes.size() - 1).getEndProgress();
    }

    @Override
    public float getStartProgress() {
      return keyframes.get(0).getStartProgress();
    }

    @Override
    @NonNull
    public Keyframe<T> getCurrentKeyframe() {
      return current;
    }

    @Override
    public boolean isCached(float progress) {
      // Keyframes are compared by identity, so a hit needs the very same keyframe object and an
      // equal progress.
      if (previousKeyframe == current && lastProgress == progress) {
        return true;
      }

      previousKeyframe = current;
      lastProgress = progress;
      return false;
    }

    private Keyframe<T> findKeyframe(float progress) {
      // The last keyframe is checked first and takes every progress at or past its start,
      // including progress at the very end.
      Keyframe<T> keyframe = keyframes.get(keyframes.size() - 1);
      if (progress >= keyframe.getStartProgress()) {
        return keyframe;
      }

      // Scans the middle keyframes from back to front, skipping current, which isValueChanged has
      // already found not to contain the progress. With spans [0, 0.3), [0.3, 0.6) and [0.6, 1],
      // progress 0.45 picks index 1. Progress 0.1 matches none and falls through to the first
      // keyframe.
      for (int i = keyframes.size() - 2; i >= 1; i--) {
        keyframe = keyframes.get(i);
        if (current == keyframe) {
          continue;
        }
        if (keyframe.containsProgress(progress)) {
          return keyframe;
        }
      }

      return keyframes.get(0);
    }

    @Override
    public boolean isEmpty() {
      return false;
    }
  }

  private static final class EmptyKeyframeProvider<T> implements KeyframeProvider<T> {

    @Override
    public boolean isValueChanged(float progress) {
      return false;
    }

    @Override
    public float getStartProgress() {
      // Default span of 0 to 1, which is only read for the getStartProgress and getEndProgress
      // caches.
      return 0;
    }

    @Override
    public float getEndProgress() {
      return 1;
    }

    @Override
    public Keyframe<T> getCurrentKeyframe() {
      throw new IllegalStateException("not implemented");
    }

    @Override
    public boolean isCached(float progress) {
      throw new IllegalStateException("not implemented");
    }

    @Override
    public boolean isEmpty() {
      return true;
    }
  }

  /**
   * The three implementations vary only in how the current keyframe is found and when a change or
   * cache hit is reported.
   */
  private interface KeyframeProvider<T> {
    boolean isValueChanged(float progress);
    @FloatRange(from = 0f, to = 1f)
    float getStartProgress();
    @FloatRange(from = 0f, to = 1f)
    float getEndProgress();
    Keyframe<T> getCurrentKeyframe();
    boolean isCached(float progress);
    boolean isEmpty();
  }
}
