/*
 * Reads a point from a JSON array [x, y, …] or from an object with x and y keys, ignores extra
 * entries, and multiplies both coordinates by the scale. In the object form a coordinate may
 * itself be an array, whose first number is used, and a missing key leaves 0; e.g.
 * {"x":[3,9],"y":2} at scale 2 gives (6, 4).
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

class PointFParsers {
    private static final JsonReader.Options NAMES = JsonReader.Options.of("x", "y");

    static PointF parsePoint(JsonReader reader, float scale) throws IOException {
        float x = 0f, y = 0f;
        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            x = (float) reader.nextDouble();
            y = (float) reader.nextDouble();
            while (reader.hasNext()) reader.skipValue();
            reader.endArray();
        } else {
            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.selectName(NAMES)) {
                    case 0: x = valueOf(reader); break;
                    case 1: y = valueOf(reader); break;
                    // When nothing matches, selectName leaves the name unread, so the name is
                    // skipped before its value.
                    default: reader.skipName(); reader.skipValue();
                }
            }
            reader.endObject();
        }
        return new PointF(x * scale, y * scale);
    }

    static float valueOf(JsonReader reader) throws IOException {
        if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) return (float) reader.nextDouble();
        reader.beginArray();
        float v = (float) reader.nextDouble();
        while (reader.hasNext()) reader.skipValue();
        reader.endArray();
        return v;
    }
}
