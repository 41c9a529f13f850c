/*
 * Encodes with the basic encoder, which adds no line breaks, and decodes with the lenient MIME
 * decoder.
 */
package unnamed;

import java.util.Base64;

public class Base64Utils {
    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    public static byte[] decode(byte[] data) {
        return Base64.getMimeDecoder().decode(data);
    }
}
