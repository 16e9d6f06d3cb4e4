package gal.xunta.microtoponimia.util;

import android.graphics.Bitmap;
import android.provider.Settings;
import android.util.Base64;

import gal.xunta.microtoponimia.MainApplication;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * The Class Custom_Encryption.
 */
public class Custom_Encryption {

    /**
     * Tm bitmap to b64.
     *
     * @param photo
     * @return the string
     */
    public static String bitmapToB64(Bitmap photo){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();

        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Decrypt string.
     *
     * @param encryptedKey
     * @return the string
     * @throws Exception the exception
     */
    public static String decryptString(String encryptedKey) throws Exception {

        byte[] cipherData = android.util.Base64
                .decode(
                        encryptedKey.getBytes(Charset.forName("UTF-8")),
                        Base64.DEFAULT);
        byte[] newkey = getNewCryptKey();
        byte[] decrypted = AES256Cipher.decrypt(
                getIv(),
                newkey, cipherData);
        return new String(decrypted, Charset.forName("UTF-8"));
    }

    /**
     * Gets the iv.
     *
     * @return the iv
     */
    public static byte[] getIv() {
        byte[] iv = new byte[16];
        iv[0] = 1;
        iv[1] = 2;
        iv[2] = 3;
        iv[3] = 4;
        iv[4] = 5;
        iv[5] = 0;
        iv[6] = 4;
        iv[7] = 5;
        iv[8] = 6;
        iv[9] = 8;
        iv[10] = 9;
        iv[11] = 34;
        iv[12] = 7;
        iv[13] = 1;
        iv[14] = 3;
        iv[15] = 98;

        return iv;
    }

    /**
     * Gets the new crypt key.
     *
     * @return the new crypt key
     */
    private static byte[] getNewCryptKey() {
        String s = Custom_Encryption.getSCompound();

        byte[] keyBytes = s.getBytes(Charset.forName("UTF-8"));
        byte[] keyBytesNew = Arrays.copyOf(keyBytes, 16);
        return keyBytesNew;
    }

    /**
     * Gets the s compound.
     *
     * @return the s compound
     */
    public static String getSCompound(){
        char[] context = new char[]{'K','E','Y','_','P','L','A','C','E','H','O','L','D','E','R'};

        String strContext = new String(context);
        strContext = MainApplication.getAppContext().getPackageName()
                +Settings.Secure.getString(MainApplication.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID)
                +strContext;

        return strContext;
    }

    /**
     * Encrypt string.
     *
     * @param plainText
     * @return the string
     * @throws Exception the exception
     */
    public static String encryptString(String plainText) throws Exception {
        byte[] bytebufew = AES256Cipher.encrypt(
                getIv(),
                getNewCryptKey(), plainText.getBytes());

        return android.util.Base64.encodeToString(
                bytebufew,
                android.util.Base64.NO_WRAP);
    }
}
