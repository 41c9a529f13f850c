package unnamed;

public class QuadEaseOut extends com.daimajia.easing.u3da {

    @Override
    public Float च(float currentTime, float startValue, float changeInValue, float duration) {
        currentTime /= duration;
        // Quadratic ease-out: at time 0 it returns startValue, and at duration it returns
        // startValue+changeInValue.
        return -changeInValue * currentTime * (currentTime - 2) + startValue;
    }

}
