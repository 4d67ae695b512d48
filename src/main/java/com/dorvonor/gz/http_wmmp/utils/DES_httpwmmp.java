/*
 * Triple-DES (DESede) helpers that widen a byte key to the 24 bytes DESede needs, encrypt or
 * decrypt byte arrays with it, and convert between bytes and hex text. The string decrypt path
 * hex-decodes its input with hexStr2ByteArr, decrypts it with the ECB/PKCS5Padding cipher, and
 * reads the plain bytes as UTF-8. Every method is static and builds a fresh key and Cipher per
 * call, so calls share no state.
 */
package com.dorvonor.gz.http_wmmp.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DES_httpwmmp {

	String KeyDESCBC = "DES_KEY_PLACEHOLDER";
	
	public DES_httpwmmp() {

	}

	public static String byteArr2HexStr(byte[] arrB) {
		int iLen = arrB.length; // 每个byte用两个字符才能表示，所以字符串的长度是数组长度的两倍
		StringBuffer sb = new StringBuffer(iLen * 2);
		for (int i = 0; i < iLen; i++) {
			int intTmp = arrB[i];
			while (intTmp < 0) { // 把负数转化为正数
				intTmp = intTmp + 256;
			}
			if (intTmp < 16) { // 小于0F的数需要在前面补0
				sb.append("0");
			}
			// Radix-16 output is lowercase, so with the padding above byte -1 (255 after the loop)
			// becomes "ff" and byte 10 becomes "0a": always two characters per byte.
			sb.append(Integer.toString(intTmp, 16));
		}
		return sb.toString();
	}

	/**
	 * 字节数组解密
	 * @param key
	 * @param cryptData
	 * @return 解密的字符串
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String decrypt(byte[] key, String cryptData)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// cryptData must be the hex text of the cipher bytes, two characters per byte.
		return new String(decrypt(key, hexStr2ByteArr(cryptData)), "UTF-8");
	}

	/**
	 * 字节数组解密
	 * @param key
	 * @param src
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] decrypt(byte[] key, byte[] src)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// A key shorter than 24 bytes is copied into this array, which Java fills with zeros, so a
		// 16-byte key becomes those 16 bytes followed by 8 zero bytes.
		byte[] _key = new byte[24];

		if (key.length < (24)) {
			for (int i = 0; i < key.length; i++) {
				_key[i] = key[i];
			}
			for (int i = key.length; i < (24) - key.length; i++) {
				_key[i] = 0;
			}
			key = _key;
		}

		// Only an exact 24-byte key reaches the cipher; a caller key longer than 24 bytes skips
		// this branch and gets null, not an exception.
		if (key.length == (24)) {
			DESedeKeySpec dks = new DESedeKeySpec(key);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
			SecretKey deskey = keyFactory.generateSecret(dks);
			// With ECB and PKCS5 padding the input must be a multiple of 8 bytes ending in valid
			// padding, or doFinal throws IllegalBlockSizeException or BadPaddingException.
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, deskey);
			byte[] clearByte = cipher.doFinal(src);
			return clearByte;
		} else
			return null;
	}

	/**
	 * 解密 字节数组
	 * @param key
	 * @param src
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] decryptThreeDESECBToByte(byte[] key, byte[] src)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] _key = new byte[24];

		if (key.length < (24)) {
			for (int i = 0; i < key.length; i++) {
				_key[i] = key[i];
			}
			for (int i = key.length; i < (24) - key.length; i++) {
				_key[i] = 0;
			}
			key = _key;
		}
		// There is no 24-byte check here: a longer key goes straight to DESedeKeySpec, which uses
		// only its first 24 bytes.
		DESedeKeySpec dks = new DESedeKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
		SecretKey deskey = keyFactory.generateSecret(dks);
		// Plain "DESede" leaves mode and padding to the provider's defaults, unlike the explicit
		// ECB/PKCS5Padding in decrypt and encrypt.
		Cipher cipher = Cipher.getInstance("DESede");
		cipher.init(Cipher.DECRYPT_MODE, deskey);
		byte[] clearByte = cipher.doFinal(src);
		return clearByte;

	}

	public static String decryptThreeDESECBToString(byte[] key, byte[] src)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] cipherByte = decryptThreeDESECBToByte(key, src);
		// Decodes with the platform default charset, whereas decrypt(byte[], String) uses UTF-8.
		String s = new String(cipherByte);
		return s;
	}

	/**
	 * 字节数组加密
	 * @param key
	 * @param test
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] encrypt(byte[] key, byte[] test)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] _key = new byte[24];

		if (key.length < (24)) {
			for (int i = 0; i < key.length; i++) {
				_key[i] = key[i];
			}
			for (int i = key.length; i < (24) - key.length; i++) {
				_key[i] = 0;
			}
			key = _key;
		}

		if (key.length == (24)) {
			DESedeKeySpec dks = new DESedeKeySpec(key);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(
					"DESede");
			SecretKey deskey = keyFactory.generateSecret(dks);
			// PKCS5 padding always adds bytes: a 5-byte input gives 8 bytes of output, an 8-byte
			// input gives 16.
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, deskey);
			byte[] cipherByte = cipher.doFinal(test);
			return cipherByte;
		} else
			return null;
	}

	public static byte[] hexStr2ByteArr(String strIn) {
		// Each two-character pair is parsed as hex, upper- or lowercase; "0aFF" gives {10, -1}
		// because the cast to byte wraps 255 to -1.
		byte[] arrB = strIn.getBytes();
		int iLen = arrB.length;

		// 两个字符表示一个字节，所以字节数组长度是字符串长度除以2
		byte[] arrOut = new byte[iLen / 2];
		for (int i = 0; i < iLen; i = i + 2) {
			String strTmp = new String(arrB, i, 2);
			arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
		}
		return arrOut;
	}
}
