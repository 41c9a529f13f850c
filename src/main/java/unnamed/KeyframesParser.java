/*
 * Reads a Lottie animatable property's JSON into a list of keyframes, then chains them so each one
 * ends where the next begins. parseKeyframes walks the property object and hands each keyframe or
 * static value under the "k" key to KeyframeParser, along with the caller's scale, value parser
 * and drop-shadow flag. It calls linkKeyframes on the result before returning it.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.animation.keyframe.PathKeyframe;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class KeyframesParser {

    static <T> List<Keyframe<T>> parseKeyframes(JsonReader reader, LottieComposition composition, float scale, ValueParser<T> valueParser, boolean isTdropshadow) throws IOException {
        List<Keyframe<T>> keyframes = new ArrayList<>();

        // A string in place of the property object is an expression; it is reported as a warning
        // and yields an empty list without consuming the token.
        if (reader.peek() == JsonReader.Token.STRING) {
            composition.addWarning("Lottie doesn't support expressions.");
            return keyframes;
        }

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(keyOptions)) {
                case 0:
                    if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                        reader.beginArray();
                        // An array that starts with a number is one static multi-component value,
                        // so the whole array becomes a single keyframe; otherwise each element is
                        // parsed as a keyframe object.
                        if (reader.peek() == JsonReader.Token.NUMBER) {
                            keyframes.add(KeyframeParser.parse(reader, composition, scale, valueParser, false, isTdropshadow));
                        } else {
                            while (reader.hasNext()) {
                                keyframes.add(KeyframeParser.parse(reader, composition, scale, valueParser, true, isTdropshadow));
                            }
                        }
                        reader.endArray();
                    } else {
                        // A non-array value, such as a plain number, is likewise a single static
                        // keyframe.
                        keyframes.add(KeyframeParser.parse(reader, composition, scale, valueParser, false, isTdropshadow));
                    }
                    break;
                default:
                    // Keys other than "k" are skipped so the reader stays aligned on the next
                    // name.
                    reader.skipValue();
            }
        }
        reader.endObject();

        linkKeyframes(keyframes);

        return keyframes;
    }

    /**
     * Make sure that every keyframes's endFrame matches the following keyframe's startFrame.
     **/
    public static <T> void linkKeyframes(List<? extends Keyframe<T>> keyframes) {
        int size = keyframes.size();
        // An empty "k" array, or no "k" at all, leaves nothing to link.
        if (size == 0) {
            return;
        }
        for (int i = 0; i < size - 1; i++) {
            Keyframe<T> keyframe = keyframes.get(i);
            Keyframe<T> nextKeyframe = keyframes.get(i + 1);
            // With start frames 0, 10 and 20 this gives end frames 10 and 20; the last keyframe's
            // end frame is left as parsed.
            keyframe.endFrame = nextKeyframe.startFrame;
            if (keyframe.endValue == null && nextKeyframe.startValue != null) {
                keyframe.endValue = nextKeyframe.startValue;
                // A path keyframe rebuilds its path once its end value has been filled in.
                if (keyframe instanceof PathKeyframe) {
                    ((PathKeyframe) keyframe).createPath();
                }
            }
        }

        Keyframe<?> lastKeyframe = keyframes.get(size - 1);
        // A trailing keyframe missing a start or end value only marks where the previous one ends,
        // so it is dropped; a lone keyframe is kept.
        if ((lastKeyframe.startValue == null || lastKeyframe.endValue == null) && keyframes.size() > 1) {
            keyframes.remove(lastKeyframe);
        }
    }

    /**
     * Index 0 from selectName corresponds to "k".
     */
    static JsonReader.Options keyOptions = JsonReader.Options.of("k");

}
