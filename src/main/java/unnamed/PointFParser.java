/*
 * Reads a PointF from Lottie JSON and scales it. Arrays and objects go to
 * PointFParsers.parsePoint. A bare number token is read as x followed by y. Shared through the
 * single INSTANCE.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class PointFParser implements ValueParser<PointF> {

  public static final PointFParser INSTANCE = new PointFParser();
  private PointFParser() {
  }

  @Override public PointF parse(JsonReader reader, float scale) throws IOException {
    JsonReader.Token token = reader.peek();
    switch (token) {
      case BEGIN_ARRAY:
        return PointFParsers.parsePoint(reader, scale);
      case BEGIN_OBJECT:
        return PointFParsers.parsePoint(reader, scale);
      case NUMBER:
        // Reads two consecutive numbers: tokens 10, 20 with scale 2 give (20, 40).
        PointF point = new PointF(((float) reader.nextDouble() * scale),
            ((float) reader.nextDouble() * scale));
        // Skips any further values in the enclosing container, so extra components such as a z
        // value are ignored.
        while (reader.hasNext()) {
          reader.skipValue();
        }
        return point;
      default:
        throw new IllegalArgumentException("Cannot convert json to point. Next token is " + token);
    }
  }
}
