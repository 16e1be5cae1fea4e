/*
 * Builds a simhash: every MD5 bit of each word votes +1 or -1 at its position, and positive totals
 * become 1 bits. The other methods turn a signature into a high-first bit array, read spans of it
 * back as ints, and compare two signatures.
 */
package com.galrotra.simhash.util;

import com.galrotra.simhash.constant.BaseConstant;
import com.galrotra.simhash.seg.WordsSegment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * simhash签名、二进制分组与海明距离.
 */
public final class SimHashUtil {

	private SimHashUtil(){}

	/**
	 * 文本的128位simhash，十进制字符串；每个词的hash为其UTF-8字节的MD5.
	 */
	public static String getSignature(String content){
		int[] weights = new int[BaseConstant.SIMHASH_BINARY_LENGTH];
		for (String word : WordsSegment.getCutWords(content)) {
			int[] bits = Signature2Binary(new BigInteger(1, md5(word)));
			for (int i = 0; i < weights.length; i++) {
				weights[i] += bits[i] == 1 ? 1 : -1;
			}
		}
		BigInteger signature = BigInteger.ZERO;
		for (int i = 0; i < weights.length; i++) {
			// A tie of 0 gives a 0 bit, so text with no words signs as 0.
			if (weights[i] > 0) {
				// Array position i is bit length-1-i, matching the high-first order of
				// Signature2Binary.
				signature = signature.setBit(weights.length - 1 - i);
			}
		}
		return signature.toString();
	}

	private static byte[] md5(String word){
		try {
			return MessageDigest.getInstance("MD5").digest(word.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 签名转为二进制数组，高位在前，前面补0.
	 */
	public static int[] Signature2Binary(BigInteger signature){
		int[] binary = new int[BaseConstant.SIMHASH_BINARY_LENGTH];
		for (int i = 0; i < binary.length; i++) {
			binary[i] = signature.testBit(binary.length - 1 - i) ? 1 : 0;
		}
		return binary;
	}

	/**
	 * hash[begin, end) 作为二进制数读出，第一位为最高位.
	 */
	public static int Hash2Int(int[] hash, int begin, int end){
		int value = 0;
		for (int i = begin; i < end; i++) {
			// For example, bits 1,0,1 give 5; a span wider than 31 bits can set the sign bit.
			value = (value << 1) | hash[i];
		}
		return value;
	}

	/**
	 * 海明距离：两个签名不同的位数.
	 */
	public static int getHammingDistance(BigInteger a, BigInteger b){
		return a.xor(b).bitCount();
	}
}
