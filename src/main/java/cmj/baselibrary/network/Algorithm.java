/*
 * Provides AES-256-CBC encryption and decryption over hex strings, plus MD5 and SHA-1 digests
 * rendered as hex. The AES pair shares one format: the key string is hashed with SHA-256 to get a
 * 32-byte AES key, and the ciphertext travels as a random 16-byte IV followed by the cipher bytes,
 * hex-encoded. So AesDecrypt accepts what AesEncrypt returns for the same key. The private helpers
 * convertHexString and toHexString convert between that hex text and bytes.
 */
package cmj.baselibrary.network;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Algorithm {

    /**
     *aes解密
     * @param encryptedString 解密内容
     * @param key 解密key
     * @return
     */
    public static String AesDecrypt(String encryptedString, String key) throws Exception {
        byte[] encrypted = convertHexString(encryptedString.toLowerCase());

        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);

        byte[] iv = new byte[16];
        // The hex text must decode to at least 16 bytes for the IV; with fewer, encrypted.length -
        // 16 is negative and this allocation throws NegativeArraySizeException.
        byte[] encrypt = new byte[encrypted.length - 16];
        // Example: 64 hex characters decode to 32 bytes; the first 16 become the IV and the
        // remaining 16 form one CBC block of ciphertext.
        System.arraycopy(encrypted, 0, iv, 0, 16);
        System.arraycopy(encrypted, 16, encrypt, 0, encrypt.length);

        byte[] decrypt;

        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // SHA-256 always yields 32 bytes, so a key string of any length becomes an AES-256 key.
        byte[] digest = md.digest(keyBytes);

        SecretKeySpec skeySpec = new SecretKeySpec(digest, "AES");
        // 初始化向量
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        // 初始化
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // 设置为解密模式
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
        // A wrong key or altered ciphertext usually surfaces here as a padding exception, which
        // propagates to the caller.
        decrypt = cipher.doFinal(encrypt);

        return new String(decrypt, StandardCharsets.UTF_8);
    }

    /**
     *aes加密
     * @param createdString 加密内容
     * @param key 加密key
     * @return
     */
    public static String AesEncrypt(String createdString, String key) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);

        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] digest = md.digest(keyBytes);

        SecureRandom random = new SecureRandom();
        byte[] iv = new byte[16];
        // A fresh random IV on each call makes two encryptions of the same text differ; the IV is
        // prepended below so that AesDecrypt can recover it.
        random.nextBytes(iv);
        SecretKeySpec skeySpec = new SecretKeySpec(digest, "AES");
        // 初始化向量
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        // 初始化
        Cipher cipher = null;
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // 设置为加密模式
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
        byte[] encrypt;
        encrypt = cipher.doFinal(createdString.getBytes(StandardCharsets.UTF_8));

        // Example: a 3-byte plaintext pads to one 16-byte block, so result is 32 bytes and the
        // returned hex is 64 characters.
        byte[] result = new byte[encrypt.length+16];

        System.arraycopy(iv, 0, result, 0, 16);
        System.arraycopy(encrypt, 0, result, 16, encrypt.length);
        String serverPostData = Algorithm.toHexString(result);
        return serverPostData.toUpperCase();
    }

    /**
     * 获取签名
     */
    public static String Md5Encrypt(String text, String charsetName) throws Exception {
        MessageDigest md5 = null;
        md5 = MessageDigest.getInstance("MD5");
        // getBytes() here uses the platform default charset; charsetName is used only for the
        // empty buffer below.
        md5.update(text.getBytes());
        String md5_str = "";
        StringBuffer buf = new StringBuffer();
        byte[] digest = md5.digest(buf.toString().getBytes(charsetName));
        // An MD5 digest is 16 bytes, so this gives 32 uppercase hex characters.
        md5_str = Algorithm.toHexString(digest);
        return md5_str;

    }

    public static String Md5Encrypt16(String text) {
        String result = "";
        try {
            String md5_str = Algorithm.Md5Encrypt(text, "UTF-8");
            // Keeps characters 8 to 23 of the 32-character hex MD5, which are digest bytes 4 to
            // 11, lowercased; if hashing throws, the exception is swallowed and result keeps its
            // initial value.
            result = md5_str.substring(8, 24).toLowerCase(Locale.ENGLISH);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 十六进制转换为byte数组
     * @param hexString
     * @return
     */
    private static byte[] convertHexString(String hexString) {
        // Each byte takes two hex characters. Because length / 2 rounds down, an odd trailing
        // character is ignored, and a pair that isn't hex throws NumberFormatException.
        byte ret[] = new byte[hexString.length() / 2];
        for (int i = 0; i < ret.length; i++) {
            // The parsed value in 0..255 is narrowed to a signed byte, e.g. "ff" parses to 255 and
            // is stored as -1.
            ret[i] = (byte) Integer.valueOf(hexString.substring(i * 2, i * 2 + 2), 16).intValue();
        }
        return ret;
    }

    /**
     * sha1加密
     * @param key
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static String sha1(String key) throws NoSuchAlgorithmException
    {
        //建立MessageDigest对象，并传入SHA-1加密算法。
        MessageDigest digest = MessageDigest.getInstance("SHA1");
        //更新key到MD加密对象
        digest.update(key.getBytes());

        //调用digest()方法会返回加密后的字节数组，数组大小为20。
        byte messageDigest[] = digest.digest();

        // 经过加密的字节数组是20个字节，转换为40位的十六进制字符串
        final char[] DIGITS_LOWER = new char[]{'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9','a', 'b', 'c', 'd', 'e', 'f'};
        int l = messageDigest.length;
        char[] out = new char[l << 1];
        //二进制转十六进制
        for (int i = 0, j = 0; i < l; i++) {
            // Masking with 0xF0 before the unsigned shift keeps the index in 0..15 even for
            // negative bytes: byte 0xAB (-85) gives 0xA0 >>> 4 = 10, which is 'a', and the
            // low-nibble line then gives 0x0B, which is 'b'.
            out[j++] = DIGITS_LOWER[(0xF0 & messageDigest[i]) >>> 4];
            out[j++] = DIGITS_LOWER[0x0F & messageDigest[i]];
        }
        // Unlike toHexString, this yields lowercase hex, and the key bytes came from the platform
        // default charset rather than UTF-8.
        return new String(out);
    }

    /**
     * 将加密后的字节数组转换成字符串
     *
     * @param b 字节数组
     * @return 字符串
     */
    private static String toHexString(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
            // "ffffffff"; values below 16 come out as one digit, which the next step pads, e.g. 5
            // becomes "05".
            String s = Integer.toHexString(b[i] & 0xFF);
            if (s.length() < 2) {
                s = "0" + s;
            }
            buffer.append(s);
        }
        // AesEncrypt and Md5Encrypt return this uppercase form, while Md5Encrypt16 lowercases its
        // slice afterwards.
        return buffer.toString().toUpperCase(Locale.ENGLISH);
    }
}
