/*
 * Encrypts and decrypts text with AES in CBC mode. encrypt draws a fresh 16-byte IV and encrypts
 * the UTF-8 bytes under the key from secretKey, then returns Base64 of the IV followed by the
 * cipher text. decrypt splits that same layout apart again. encryptWithDefaultKey only passes the
 * shared static defaultKey on to encrypt, so that field must be set before any call that uses it.
 */
package app.dialogs;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a random IV. The text form is Base64 of the IV followed by the cipher text. The
 * AES key is the first 16 bytes of the SHA-256 of the given key text.
 */
public final class AesCipher {
    /**
     * The key the form fields are sent with; MyApplication sets it from the aes_default_key
     * setting, which the server shares.
     */
    public static String defaultKey = "";

    public String encrypt(String text, String key) throws InvalidKeyException, NoSuchPaddingException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            InvalidAlgorithmParameterException, UnsupportedEncodingException {
        // A new random IV on every call, so encrypting the same text twice gives different output;
        // decrypt reads it back from the first 16 bytes.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
        // copyOf pads the IV array with zeros up to the full length, and arraycopy then fills
        // those slots with the cipher text, e.g. 16 IV bytes plus 32 cipher bytes give a 48-byte
        // result.
        byte[] result = Arrays.copyOf(iv, iv.length + encrypted.length);
        System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    public String decrypt(String text, String key) throws InvalidKeyException, NoSuchPaddingException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            InvalidAlgorithmParameterException, UnsupportedEncodingException {
        byte[] data = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The first 16 decoded bytes are the IV and everything after them is the cipher text,
        // mirroring the layout encrypt writes.
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
    }

    public String encryptWithDefaultKey(String text) throws InvalidKeyException, NoSuchPaddingException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            InvalidAlgorithmParameterException, UnsupportedEncodingException {
        return encrypt(text, defaultKey);
    }

    private static SecretKeySpec secretKey(String key) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Only 16 of the 32 digest bytes are used, which gives a 128-bit AES key from key text of
        // any length.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        return new SecretKeySpec(hash, 0, 16, "AES");
    }
}
