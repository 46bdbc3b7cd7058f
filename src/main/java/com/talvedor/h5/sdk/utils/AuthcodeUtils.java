/*
 * Decodes server response strings that carry their own expiry time and checksum. authcodeDecode
 * derives keys from the shared key with md5, runs rc4 over the Base64 payload, then checks a
 * 10-digit expiry and a 16-character md5 value before returning the text. md5 and concat are the
 * helpers it builds on.
 */
package com.talvedor.h5.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 服务端响应的 authcode 解密（RC4 式密钥流，前 4 位为随机密钥，
 * 明文前缀 10 位过期时间与 16 位校验）
 */
public class AuthcodeUtils {
    /**
     * Length of the per-message prefix at the start of str. The prefix is mixed into the rc4 key
     * and is not itself decoded.
     */
    private static final int CKEY_LENGTH = 4;

    /**
     * 解密失败（格式错误、校验不符或已过期）时返回空字符串
     */
    public static String authcodeDecode(String str, String key) {
        try {
            // key becomes 32 hex characters. keya comes from its first 16 and keyb from its last
            // 16. keyb only feeds the check, while keya plus the 4-character prefix form a 64-byte
            // ASCII rc4 key.
            key = md5(key);
            String keya = md5(key.substring(0, 16));
            String keyb = md5(key.substring(16, 32));
            String keyc = str.substring(0, CKEY_LENGTH);
            byte[] cryptkey = (keya + md5(keya + keyc)).getBytes(StandardCharsets.UTF_8);
            byte[] data = Base64.decode(str.substring(CKEY_LENGTH), Base64.DEFAULT);
            byte[] result = rc4(data, cryptkey);
            // 26 is the 10 expiry digits plus the 16 check characters, so a 30-byte result leaves
            // 4 bytes of text.
            if (result.length < 26) {
                return "";
            }
            // A prefix that is not numeric throws NumberFormatException, which the catch below
            // turns into "".
            long expiry = Long.parseLong(new String(result, 0, 10, StandardCharsets.UTF_8));
            String check = new String(result, 10, 16, StandardCharsets.UTF_8);
            byte[] text = new byte[result.length - 26];
            System.arraycopy(result, 26, text, 0, text.length);
            byte[] textWithKey = concat(text, keyb.getBytes(StandardCharsets.UTF_8));
            // The expiry is in seconds, so it is compared with the current milliseconds divided by
            // 1000, and 0 means it never expires. The check is the first 16 hex characters of
            // md5(text + keyb).
            if ((expiry == 0 || expiry - System.currentTimeMillis() / 1000 > 0)
                    && check.equals(md5(textWithKey).substring(0, 16))) {
                return new String(text, StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            LogUtils.E("authcodeDecode: " + e);
        }
        return "";
    }

    /**
     * 以密钥生成的 256 字节置换盒异或数据（加密与解密相同）
     */
    public static byte[] rc4(byte[] data, byte[] cryptkey) {
        int[] box = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            // & 0xff turns signed key bytes into 0 to 255. i % length repeats the key, so a
            // 64-byte key is used four times over the 256 steps.
            j = (j + box[i] + (cryptkey[i % cryptkey.length] & 0xff)) % 256;
            int tmp = box[i];
            box[i] = box[j];
            box[j] = tmp;
        }
        byte[] result = new byte[data.length];
        // For each output byte, two box entries are swapped and the data is XORed with the entry
        // at their sum mod 256. The box is rebuilt on every call, so the same key always gives the
        // same stream.
        for (int a = 0, j = 0, i = 0; i < data.length; i++) {
            a = (a + 1) % 256;
            j = (j + box[a]) % 256;
            int tmp = box[a];
            box[a] = box[j];
            box[j] = tmp;
            result[i] = (byte) (data[i] ^ box[(box[a] + box[j]) % 256]);
        }
        return result;
    }

    public static String md5(String str) {
        return md5(str.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff keeps negative bytes from printing as eight hex digits, so -1 gives
                // "ff" and the result is always 32 lowercase characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked failures become unchecked ones. Inside authcodeDecode they reach its catch
            // and give "".
            throw new RuntimeException(e);
        }
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
