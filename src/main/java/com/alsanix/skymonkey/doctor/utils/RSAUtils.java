/*
 * Encrypts and decrypts strings with RSA using PKCS#1 v1.5 padding, taking the key as Base64 X.509
 * bytes and returning ciphertext as Base64 text. encrypt handles a single block, while
 * encryptChunked splits longer input into blocks. decrypt reverses either one by decrypting
 * 128-byte blocks in turn. encrypt and decrypt swallow every exception and return null, whereas
 * encryptChunked lets exceptions reach the caller.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    private static final String ALGORITHM = "RSA";

    /**
     * Expects Base64 of DER X.509 key bytes; bad Base64 or key bytes throw to the caller.
     */
    private static PublicKey createPublicKey(String algorithm, String key) throws NoSuchAlgorithmException, Exception {
        byte[] keyBytes = Base64.decode(key,  Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);

        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(keySpec);
    }

    public static String encrypt(String message, String publicKeyStr) {

        try {
            PublicKey publicKey = createPublicKey(ALGORITHM, publicKeyStr);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // This is a single doFinal, so the UTF-8 message must fit one block, at most 117 bytes
            // for a 1024-bit key; otherwise the call throws and the method returns null.
            byte[] result = cipher.doFinal(message.getBytes("UTF-8"));
            // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output.
            return new String(Base64.encode(result, 0));
        } catch (Exception e) {

        }
        return null;
    }


    public static String decrypt(String message, String privateKeyStr) {
        try {

            PublicKey publicKey = createPublicKey(ALGORITHM, privateKeyStr);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);

            // 128 bytes is one ciphertext block of a 1024-bit key, so the decoded input must
            // consist of whole blocks of that size.
            int inputLen = 128;//最多128个字节进行解密
            ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64.decode(message,0));
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            byte[] cache;//每次解密的时候，缓存区
            byte[] buf = new byte[inputLen];
            while ((inputLen = inputStream.read(buf)) != -1) {//读入输入流的内容，128个字节一遍
                // A short final read is copied into an array of exactly that length, because
                // passing the whole buffer would also decrypt stale bytes left over from the
                // previous block.
                if (buf.length == inputLen) {
                    cache = buf;
                } else {
                    cache = new byte[inputLen];
                    for (int j = 0; j < inputLen; j++) {
                        cache[j] = buf[j];
                    }
                }
                byte[] decryptedBlock = cipher.doFinal(cache);
                outputStream.write(decryptedBlock);
            }
            return new String(outputStream.toByteArray(),"utf-8");
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * RSA分段加密,可以加密长度文字
     */
   public static String encryptChunked(String message, final String publicKeyStr) throws Exception{
        byte[] input = message.getBytes("UTF-8");
        byte[] keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        int length = input.length;
        int offset = 0;
        int i = 0;
        // 117 is the 128-byte block of a 1024-bit key minus the 11 bytes PKCS#1 v1.5 padding
        // needs. A 250-byte message is encrypted as 117, 117 and 16 bytes, giving three 128-byte
        // blocks, 384 bytes before Base64.
        int MAX_ENCRYPT_BLOCK=117;
        // 对数据分段加密
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (length - offset > 0) {
            byte[] cache;
            if (length - offset > MAX_ENCRYPT_BLOCK) {
                //加密最大长度
                cache = cipher.doFinal(input, offset, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(input, offset, length - offset);
            }

            //每次加密的结果 追加到输出流
            out.write(cache, 0, cache.length);
            //转码到下一个加密密
            i++;
            // The offset is recomputed from the block count rather than incremented, giving 0,
            // 117, 234 and so on.
            offset = i * MAX_ENCRYPT_BLOCK;
        }
        //所有加密结果
        byte[] encryptedData = out.toByteArray();
        out.close();
        return new String(Base64.encode(encryptedData, 0));
    }

}
