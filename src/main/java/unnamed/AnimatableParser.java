/*
 * Parses Lottie animatable properties by passing the reader to KeyframesParser together with a
 * value parser and a scale, then wrapping the keyframes in the matching holder. Colours and
 * integers use scale 1. Floats are multiplied by the device's dp scale, so sizes in the file
 * become screen pixels.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.parser.ColorParser;
import com.airbnb.lottie.parser.FloatParser;
import com.airbnb.lottie.parser.IntegerParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.Utils;

import java.io.IOException;

/** Reads an animatable property ({"k": ...}) into keyframes of the value's type. */
class AnimatableParser {
    static IntegerKeyframeAnimation parseColor(JsonReader reader, LottieComposition composition) throws IOException {
        // Unlike the other two parsers, this returns a keyframe animation directly rather than an
        // animatable value.
        return new IntegerKeyframeAnimation(KeyframesParser.parseKeyframes(reader, composition, 1f, ColorParser.INSTANCE::parse, false));
    }

    static AnimatableFloatValue parseFloat(JsonReader reader, LottieComposition composition) throws IOException {
        return new AnimatableFloatValue(KeyframesParser.parseKeyframes(reader, composition, Utils.dpScale(), FloatParser.INSTANCE::parse, false));
    }

    static AnimatableValueList parseInteger(JsonReader reader, LottieComposition composition) throws IOException {
        return new AnimatableValueList(KeyframesParser.parseKeyframes(reader, composition, 1f, IntegerParser.INSTANCE::parse, false));
    }
}
