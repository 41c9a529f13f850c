/*
 * Decodes with the MIME decoder, which ignores line breaks and other characters outside the Base64
 * alphabet.
 */
package unnamed;

public class Base64Util {
    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
