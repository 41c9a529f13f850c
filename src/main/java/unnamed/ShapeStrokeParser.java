/*
 * Reads one Lottie stroke object from JSON into a ShapeStroke. It loops over the keys listed in
 * NAMES and keeps each parsed value in a local variable, skipping unknown keys. The "d" array is
 * split into a dash offset and an ordered dash pattern. After the loop, opacity gets a default
 * when it is missing, and the colour keyframes are wrapped as an AnimatableColorValue. The
 * composition is changed as a side effect whenever dash entries are present.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ShapeStrokeParser {
    /**
     * The position of each key is the case number in the switch below, so reordering these keys
     * requires renumbering those cases.
     */
    private static JsonReader.Options NAMES = JsonReader.Options.of("nm", "c", "w", "o", "lc", "lj", "ml", "hd", "d");
    private static final JsonReader.Options VALUES = JsonReader.Options.of("n", "v");

    static ShapeStroke parse(JsonReader reader, LottieComposition composition) throws IOException {
        AnimatableValueList opacity = null;
        String name = null;
        AnimatableFloatValue strokeWidth = null;
        AnimatableFloatValue offset = null;
        IntegerKeyframeAnimation color = null;
        ShapeStroke.LineCapType capType = null;
        ShapeStroke.LineJoinType joinType = null;
        float miterLimit = 0f;
        List<AnimatableFloatValue> lineDashPattern = new ArrayList<>();
        boolean hidden = false;

        while (reader.hasNext()) {
            // selectName returns the index of the matched key, or -1 for an unlisted one, which
            // goes to default.
            switch (reader.selectName(NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    color = AnimatableParser.parseColor(reader, composition);
                    break;
                case 2:
                    strokeWidth = AnimatableParser.parseFloat(reader, composition);
                    break;
                case 3:
                    opacity = AnimatableParser.parseInteger(reader, composition);
                    break;
                case 4:
                    // The JSON values are 1-based: 1 maps to the first enum constant, and 0 or a
                    // value past the last constant throws ArrayIndexOutOfBoundsException.
                    capType = ShapeStroke.LineCapType.values()[reader.nextInt() - 1];
                    break;
                case 5:
                    joinType = ShapeStroke.LineJoinType.values()[reader.nextInt() - 1];
                    break;
                case 6:
                    miterLimit = (float) reader.nextDouble();
                    break;
                case 7:
                    hidden = reader.nextBoolean();
                    break;
                case 8:
                    // Each element is an object with a name n and a value v, and the name decides
                    // where the value goes. For example, entries d, g and o give a pattern of [d,
                    // g] and set offset to o.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        String n = null;
                        AnimatableFloatValue val = null;
                        reader.beginObject();
                        while (reader.hasNext()) {
                            switch (reader.selectName(VALUES)) {
                                case 0:
                                    n = reader.nextString();
                                    break;
                                case 1:
                                    val = AnimatableParser.parseFloat(reader, composition);
                                    break;
                                default:
                                    reader.skipName();
                                    reader.skipValue();
                            }
                        }
                        reader.endObject();
                        // Entries named "d" and "g" are appended in array order and flag the
                        // composition as having dashes; any other name is ignored.
                        switch (n) {
                            case "o":
                                offset = val;
                                break;
                            case "d":
                            case "g":
                                composition.setHasDashPattern(true);
                                lineDashPattern.add(val);
                                break;
                            default:
                                break;
                        }
                    }
                    reader.endArray();
                    if (lineDashPattern.size() == 1) {
                        // If there is only 1 value then it is assumed to be equal parts on and off.
                        lineDashPattern.add(lineDashPattern.get(0));
                    }
                    break;
                default:
                    reader.skipValue();
            }
        }

        if (opacity == null) {
            // Defaults to 100 when the value is missing.
            opacity = new AnimatableValueList(Collections.<Keyframe<Integer>>singletonList(new Keyframe<Integer>(100)));
        }

        // Colour is null when "c" was absent; otherwise its keyframes are reused directly in the
        // AnimatableColorValue.
        return new ShapeStroke(name, offset, lineDashPattern, color == null ? null : new AnimatableColorValue(color.keyframes), opacity, strokeWidth, capType, joinType, miterLimit, hidden);
    }
}
