package com.solmetro.school.Helpers;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a book section as the book zip carries it: Base64 of a 16-byte IV followed by the
 * AES/CBC/PKCS5 cipher text, under the first 16 bytes of the SHA-256 of the key. Text that is not
 * in that form (such as a section already saved as plain HTML) makes it throw.
 */
public class ContentDecrypt {

    public String Decrypt(String content, String key) throws Exception {
        byte[] data = Base64.decode(content, Base64.DEFAULT);
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"),
                new IvParameterSpec(Arrays.copyOf(data, 16)));
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }
}
