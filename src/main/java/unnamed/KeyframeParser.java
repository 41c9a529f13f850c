/*
 * Reads one Lottie keyframe from JSON. A static property gives a keyframe that holds only its
 * value; an animated one is read field by field, and then its interpolator is chosen: hold keeps
 * the start value, two easing points give a clamped cubic Bezier, and anything else is linear.
 * Values go through the given ValueParser with the scale.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;

class KeyframeParser {
    /**
     * Each name's index is its case number in the switch below, so the two orders must match.
     */
    private static final JsonReader.Options NAMES = JsonReader.Options.of("t", "s", "e", "o", "i", "h", "to", "ti");

    static <T> Keyframe<T> parse(JsonReader reader, LottieComposition composition, float scale,
            ValueParser<T> valueParser, boolean animated, boolean multiDimensional) throws IOException {
        if (!animated) return new Keyframe<>(valueParser.parse(reader, scale));
        float startFrame = 0f;
        T startValue = null, endValue = null;
        PointF cp1 = null, cp2 = null, pathCp1 = null, pathCp2 = null;
        boolean hold = false;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0: startFrame = (float) reader.nextDouble(); break;
                case 1: startValue = valueParser.parse(reader, scale); break;
                case 2: endValue = valueParser.parse(reader, scale); break;
                // Easing points take scale 1 because they are clamped to the unit range below,
                // while the path tangents at 6 and 7 use the layer scale.
                case 3: cp1 = PointFParsers.parsePoint(reader, 1f); break;
                case 4: cp2 = PointFParsers.parsePoint(reader, 1f); break;
                case 5: hold = reader.nextInt() == 1; break;
                case 6: pathCp1 = PointFParsers.parsePoint(reader, scale); break;
                case 7: pathCp2 = PointFParsers.parsePoint(reader, scale); break;
                // Unknown fields are skipped, not rejected.
                default: reader.skipValue();
            }
        }
        reader.endObject();
        Interpolator interpolator;
        if (hold) {
            // With hold the end equals the start, so the value stays fixed across the keyframe.
            endValue = startValue;
            interpolator = new LinearInterpolator();
        } else if (cp1 != null && cp2 != null) {
            // E.g. the point (1.4, 250) becomes (1, 100).
            interpolator = PathInterpolatorCompat.create(clamp(cp1.x, 0f, 1f), clamp(cp1.y, -100f, 100f),
                    clamp(cp2.x, 0f, 1f), clamp(cp2.y, -100f, 100f));
        } else {
            interpolator = new LinearInterpolator();
        }
        Keyframe<T> keyframe = new Keyframe<>(composition, startValue, endValue, interpolator, startFrame, null);
        keyframe.pathCp1 = pathCp1;
        keyframe.pathCp2 = pathCp2;
        return keyframe;
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}
