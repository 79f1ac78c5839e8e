package com.velvovio.unicomminismspay;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES公用算法
 * 
 */
public final class AES {
	/**
	 * Static helpers only; the private constructor keeps the class from being instantiated.
	 */
	private AES() {

	}

	/**
	 * 二进制byte转换为16进制
	 * 
	 * @param b
	 * @return
	 */
	protected static String byte2hex(byte[] b) {
		// 二进制转字符串
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF maps negative bytes to 0..255, and one-digit results get a leading
			// zero, so 0x0A becomes "0a" and every byte yields two characters.
			stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
		}
		return hs;
	}

	/**
	 * 使用AES秘钥进行解密数据
	 * 
	 * @param key
	 *            秘钥
	 * @param SrcData
	 *            数据
	 * @return 解码后的结果
	 * @throws UnsupportedEncodingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	protected static String decrypt(String key, String SrcData) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		// Input is text in B64's own alphabet, not standard Base64.
		byte[] DecodeResult = B64.decode(SrcData);
		IvParameterSpec zeroIv = new IvParameterSpec("0102030405060708".getBytes());
		// The key string's default-charset bytes must number 16, 24 or 32, or init throws
		// InvalidKeyException; encrypt must use the same key and IV bytes.
		SecretKeySpec key1 = new SecretKeySpec(key.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
		cipher.init(Cipher.DECRYPT_MODE, key1, zeroIv);
		byte[] decryptedData = cipher.doFinal(DecodeResult);
		// Plaintext is read as GBK, matching the encoding used by encrypt.
		return new String(decryptedData, "GBK");
	}

	/**
	 * 使用AES秘钥进行加密数据
	 * 
	 * @param key秘钥
	 * @param SrcData数据
	 * @return 编码后的结果
	 * @throws UnsupportedEncodingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	protected static String encrypt(String key, String SrcData) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		IvParameterSpec zeroIv = new IvParameterSpec("0102030405060708".getBytes());
		SecretKeySpec key1 = new SecretKeySpec(key.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key1, zeroIv);
		byte[] encryptedData = cipher.doFinal(SrcData.getBytes("GBK"));
		return B64.encode(encryptedData);
	}

	/**
	 * AES加密操作
	 * 
	 * @param keyStr
	 *            加密key
	 * @param data
	 *            数据
	 * @return 加密后的数据
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	protected static String encryptData(String keyStr, String data) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// keyStr需要是16位，data随意
		if (keyStr == null) {
			// Failure is signalled only by a null return, so callers must check before using the
			// result.
			System.out.print("Key为空null");
			return null;
		}
		// 判断Key是否为16位
		if (keyStr.length() != 16) {
			System.out.print("Key长度不是16位");
			return null;
		}

		// Sixteen characters give sixteen bytes only when all are ASCII, which makes an AES-128
		// key.
		byte[] raw = keyStr.getBytes("ASCII");
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(data.getBytes());
		// Each 16-byte cipher block yields 32 hex characters; SMSInfo keeps only the first 32.
		return byte2hex(encrypted).toLowerCase();
	}

}
