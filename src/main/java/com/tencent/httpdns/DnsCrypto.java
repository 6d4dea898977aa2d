/*
 * Encrypts a domain into hex text and decrypts hex text back, both under a DES key built from the
 * given key string; any failure is logged and returns null. It also checks whether text is a
 * dotted IPv4 address.
 */
package com.tencent.httpdns;

import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The HTTP-DNS protocol's encoding: DES in ECB mode with PKCS5 padding under the account key, as
 * hex text.
 */
public class DnsCrypto {
    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    public static String encrypt(String domain, String key) {
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(domain.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            HttpDnsLog.error("encrypt fail: " + e.getMessage());
            return null;
        }
    }

    public static String decrypt(String line, String key) {
        try {
            // Two hex characters make one byte. A trailing odd character is dropped, and a non-hex
            // pair throws, which is caught and gives null.
            byte[] bytes = new byte[line.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(line.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), "UTF-8");
        } catch (Exception e) {
            HttpDnsLog.error("decrypt fail: " + e.getMessage());
            return null;
        }
    }

    /** True for a dotted IPv4 address. */
    public static boolean isValidIp(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses the key's first 8 UTF-8 bytes and throws if there are fewer, which
        // encrypt and decrypt catch.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        return cipher;
    }
}
