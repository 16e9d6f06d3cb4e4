/*
 * Runs AES in CBC mode with PKCS5 padding over a whole byte array in a single doFinal call, in
 * either direction. Both methods build a fresh Cipher on every call, so calls share no state.
 */
package gal.xunta.microtoponimia.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256Cipher {
    public static byte[] decrypt(byte[] iv, byte[] key, byte[] cipherText)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // The IV must be 16 bytes, the AES block size, and must match the one used to encrypt; a
        // wrong IV or key makes init throw or usually makes the padding check in doFinal fail with
        // BadPaddingException.
        IvParameterSpec ivParamsSpec = new IvParameterSpec(iv);

        // The key length picks the AES variant: 16, 24 or 32 bytes give AES-128, 192 or 256, and
        // any other length makes init throw InvalidKeyException.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParamsSpec);

        return cipher.doFinal(cipherText);
    }

    public static byte[] encrypt(byte[] iv, byte[] key, byte[] cipherText)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        IvParameterSpec ivParamsSpec = new IvParameterSpec(iv);

        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParamsSpec);

        // Output is the input padded up to the next multiple of 16, with a full extra block when
        // the input is already aligned; for example 20 bytes encrypt to 32, and 16 bytes also to
        // 32.
        return cipher.doFinal(cipherText);
    }
}
