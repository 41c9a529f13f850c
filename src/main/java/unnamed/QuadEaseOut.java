/*
 * Quadratic ease-out: at half the duration the value has covered 0.75 of the change, and the
 * motion slows toward the end.
 */
package unnamed;

public class QuadEaseOut extends com.daimajia.easing.BaseEasingMethod {

    public QuadEaseOut(float duration) {
        super(duration);
    }

    @Override
    public Float calculate(float currentTime, float startValue, float changeInValue, float duration) {
        currentTime /= duration;
        return -changeInValue * currentTime * (currentTime - 2) + startValue;
    }

}
