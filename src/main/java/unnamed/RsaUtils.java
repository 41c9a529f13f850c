/*
 * RSA helpers built on the Java security APIs. Keys arrive as Base64 strings, PKCS#8 for private
 * keys and X.509 for public keys, and each operation decodes them through loadPrivateKey or
 * loadPublicKey, or the same decoding inline in sign. Ciphertext and signatures are also passed
 * around as Base64.
 */
package unnamed;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    /**
     * 使用私钥对data进行SHA256WithRSA签名，失败时返回null
     */
    public static String sign(String data, String privateKey) {
        // Any failure, such as a bad key string or an unavailable algorithm, is swallowed and
        // turned into null.
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Utils.decode(privateKey.getBytes()));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(key);
            signature.update(data.getBytes("UTF-8"));
            return new String(Base64Utils.encode(signature.sign()));
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 使用RSA算法进行解密，解密返回转为成字符串
     */
    public static String decryptByPrivateKey(String encryptedData, String privateKey)
            throws Exception {
        // 加载私钥
        PrivateKey privateKeyKey = loadPrivateKey(privateKey);
        // 解密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKeyKey);
        // The decrypted bytes become a String using the platform default charset, not an explicit
        // one.
        byte[] result = cipher.doFinal(Base64Utils.decode(encryptedData.getBytes()));
        return new String(result);
    }

    public static String encryptByPublicKey(String message, String publicKey) throws Exception {
        // 加载公钥
        PublicKey publicKeyKey = loadPublicKey(publicKey);
        // 加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKeyKey);
        // PKCS#1 v1.5 padding limits a single block to the key size in bytes minus 11, for example
        // 245 bytes with a 2048-bit key; a longer message makes doFinal throw. The message bytes
        // use the platform default charset.
        byte[] result = cipher.doFinal(message.getBytes());
        return new String(Base64Utils.encode(result), "UTF-8");
    }

    public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
        // Expects a Base64 X.509 SubjectPublicKeyInfo encoding; other formats make generatePublic
        // throw.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(Base64Utils.decode(publicKeyStr.getBytes()));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(x509KeySpec);
    }

    public static PrivateKey loadPrivateKey(String privateKey) throws Exception {
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Utils.decode(privateKey.getBytes()));
        return KeyFactory.getInstance("RSA").generatePrivate(keySpec);
    }
}
