/*
 * Checks that signatures are repeatable, that a one-word edit moves few bits while unrelated text
 * moves many, and the bit order and counting rules of the helpers.
 */
package com.galrotra.simhash.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;

import org.junit.Test;

public class SimHashUtilTest {
	private static final String TEXT = "The quick brown fox jumps over the lazy dog near the river bank, "
			+ "while the farmer watches from his porch and the children play in the tall grass of the summer meadow.";

	private static int distance(String a, String b) {
		return SimHashUtil.getHammingDistance(new BigInteger(SimHashUtil.getSignature(a)),
				new BigInteger(SimHashUtil.getSignature(b)));
	}

	@Test
	public void signsNearTextsNearAndUnrelatedTextsFar() {
		assertEquals(SimHashUtil.getSignature(TEXT), SimHashUtil.getSignature(TEXT));
		int near = distance(TEXT, TEXT.replace("dog", "cat"));
		int far = distance(TEXT, "Simhash finds near duplicate texts by signing each text with a fingerprint.");
		assertTrue(near > 0 && near < 20);
		// far is checked against a range around 64, half of the 128 signature bits.
		assertTrue(far > 40 && far < 88);
		assertEquals("0", SimHashUtil.getSignature(""));
		// Text of only punctuation signs as 0, like empty text: no words, so no weight turns
		// positive.
		assertEquals("0", SimHashUtil.getSignature("，。!"));
	}

	@Test
	public void bitRules() {
		int[] top = SimHashUtil.Signature2Binary(BigInteger.ONE.shiftLeft(127));
		assertEquals(128, top.length);
		assertEquals(1, top[0]);
		assertEquals(1, SimHashUtil.Signature2Binary(BigInteger.ONE)[127]);
		// 0xABCD shifted by 96 fills bits 96 to 111, which are array positions 16 to 31.
		int[] bits = SimHashUtil.Signature2Binary(BigInteger.valueOf(0xABCD).shiftLeft(96));
		assertEquals(0xABCD, SimHashUtil.Hash2Int(bits, 16, 32));
		assertEquals(0, SimHashUtil.Hash2Int(bits, 0, 16));
		// 1011 xor 0110 is 1101, three set bits.
		assertEquals(3, SimHashUtil.getHammingDistance(BigInteger.valueOf(0b1011), BigInteger.valueOf(0b0110)));
	}
}
