/*
 * Holds a nullable animation reference; setAnimation is final, so subclasses cannot change how it
 * is stored.
 */
package unnamed;

import androidx.annotation.Nullable;

/** Value override bound to the keyframe animation it serves. */
public class ValueCallback<T> {
    @Nullable
    protected BaseKeyframeAnimation2<?, ?> animation;

    public final void setAnimation(@Nullable BaseKeyframeAnimation2<?, ?> animation) {
        this.animation = animation;
    }
}
