/*
 * Builds rounded-rectangle background selectors for buttons: one colour while enabled and pressed,
 * one while enabled, and a fixed grey shape otherwise.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ButtonDrawables {
    public static StateListDrawable createSelector(int rect, int pressedColor){
        return createPressedSelector(rect, ColorUtils.toPressedColor(pressedColor), pressedColor);
    }

    public static StateListDrawable createPressedSelector(int rect, int pressedBkColor, int normalBkColor){
        // The pressed drawable is passed first; buildStateList relies on that order of arguments.
        return buildStateList(createRoundRect(rect, pressedBkColor), createRoundRect(rect, normalBkColor));
    }

    public static StateListDrawable buildStateList(Drawable pressed, Drawable normal) {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_enabled,android.R.attr.state_pressed}, pressed);
        // StateListDrawable picks the first state set that matches, so pressed must be added
        // before plain enabled; the empty set added last matches anything left over, that is,
        // disabled.
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        // Disabled state
        bg.addState(new int[]{}, createRoundRect(10, Color.GRAY));
        return bg;
    }

    public static GradientDrawable createRoundRect(int rect, int color) {
        GradientDrawable bg = new GradientDrawable();
        // rect is the corner radius in pixels, not a size; the disabled shape ignores it and
        // always uses a radius of 10.
        bg.setCornerRadius(rect);
        bg.setColor(color);
        bg.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        return bg;
    }
}
