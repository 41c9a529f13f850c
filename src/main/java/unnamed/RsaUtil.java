/*
 * Encrypts a UTF-8 string with an RSA public key in PKCS#1 v1.5 padding mode, splitting the input
 * into blocks small enough for the padding and joining the encrypted blocks. Any exception is
 * logged and the method returns null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {

    public static byte[] encryptWithPublicKey(String content, String publicKey) {
        ByteArrayOutputStream out = null;
        byte[] source;
        try {
            PublicKey publicK = buildPublicKey("RSA", publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicK);
            source = content.getBytes("UTF-8");
            // PKCS#1 v1.5 padding takes 11 bytes, so a 2048-bit key allows 256 - 11 = 245
            // plaintext bytes per block.
            int blockSize = ((java.security.interfaces.RSAPublicKey) publicK).getModulus().bitLength() / 8 - 11;
            int inputLen = source.length;
            int offSet = 0;
            out = new ByteArrayOutputStream();
            // Each block encrypts to one modulus-sized chunk: 600 bytes under a 245-byte limit
            // split into 245, 245 and 110, giving 768 output bytes. Empty content skips the loop
            // and yields an empty array.
            while (offSet < inputLen) {
                int inputLen2;
                if (inputLen - offSet < blockSize) {
                    inputLen2 = inputLen - offSet;
                } else {
                    inputLen2 = blockSize;
                }
                out.write(cipher.doFinal(source, offSet, inputLen2));
                offSet += blockSize;
            }
            source = out.toByteArray();
        } catch (Exception e) {
            com.alipay.sdk.m.u.ExceptionLogger.log(e);
            source = null;

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                    com.alipay.sdk.m.u.ExceptionLogger.log(e2);
                }
            }
        }
        return source;
    }


    public static PublicKey buildPublicKey(String algorithm, String key) throws NoSuchAlgorithmException, Exception {
        // The Base64Util.decode result is parsed as an X.509 encoded public key, and any failure
        // goes to the caller.
        byte[] encodedKey = Base64Util.decode(key);
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(encodedKey));
    }

}
