package com.galrotra.simhash.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import com.galrotra.simhash.entity.SignatureData;
import com.galrotra.simhash.util.SimHashUtil;

public class SimhashDBInMemoryTest {
	private static final BigInteger Q = new BigInteger("9f3c5a7e1b2d4c6f8a0e3d5b7c9f1a2e", 16);

	/** Q with its lowest n bits flipped: distance n, all in the last 16-bit block. */
	private static BigInteger flipLow(int n) {
		// 2^n - 1 is n one-bits; n = 17 reaches bit 16 and so the next block too.
		return Q.xor(BigInteger.ONE.shiftLeft(n).subtract(BigInteger.ONE));
	}

	private static SimhashDBInMemory store(int... distances) {
		SimhashDBInMemory db = new SimhashDBInMemory();
		for (int distance : distances) {
			// The distance doubles as dataId, so asserted ids read as distances.
			db.saveBySignature(flipLow(distance), (long) distance);
		}
		return db;
	}

	@Test
	public void savingTheSameEntryAgainAddsNothing() {
		String text = "The quick brown fox jumps over the lazy dog.";
		String signature = SimHashUtil.getSignature(text);
		SimhashDBInMemory db = new SimhashDBInMemory();
		db.saveByContent(text, 1L);
		// The same id and signature, by decimal string or BigInteger, equals the stored entry, so
		// the set holds it once.
		db.saveBySignature(signature, 1L);
		db.saveBySignature(new BigInteger(signature), 1L);
		Set<SignatureData> found = db.query(signature, 0);
		assertEquals(1, found.size());
		// An identical signature shares all eight 16-bit blocks.
		assertEquals(8, found.iterator().next().getSameBlockCount());
	}

	@Test
	public void queryFindsEveryEntryWithinDistance() {
		// 17 flips bits in two blocks, so it pops after the others and the early stop skips nothing.
		SimhashDBInMemory db = store(2, 5, 17);
		Set<String> found = new HashSet<>();
		db.query(Q.toString(), 5).forEach((d) -> found.add(d.getDataId() + ":" + d.getDistance()));
		assertEquals(new HashSet<>(Arrays.asList("2:2", "5:5")), found);
		// Flips bit 1 of every block: no stored entry shares a block with it.
		BigInteger apart = Q.xor(new BigInteger("00020002000200020002000200020002", 16));
		// No shared block means no candidate, and the result is null rather than empty, even at
		// distance 128.
		assertNull(db.query(apart.toString(), 128));
	}

	@Test
	public void queryTopNReturnsNearestOrFarthest() {
		SimhashDBInMemory db = store(2, 5, 9);
		String q = Q.toString();
		assertEquals(Long.valueOf(2), db.query(q, 12, 1).getDataId());
		assertEquals(Long.valueOf(2), db.query(q, 12, 2).getDataId());
		// A negative topN picks from the far end: 9 is the farthest within 12.
		assertEquals(Long.valueOf(9), db.query(q, 12, -1).getDataId());
		assertNotNull(db.query(q, 12, 0));
		// The nearest entry is at distance 2, so nothing lies within 1 and the result is null.
		assertNull(db.query(q, 1, 1));
	}

	@Test
	public void otherLayoutIndexesTheFirstBits() {
		// 8 tables of 8 bits over the first 64 bits: bits 64 and 65 lie in the last table, bits 0 to 63 in none.
		SimhashDBInMemory db = new SimhashDBInMemory(64, 8);
		db.saveBySignature(Q.flipBit(64).flipBit(65), 1L);
		db.saveBySignature(Q.xor(BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE)), 2L);
		Map<Long, SignatureData> found = new HashMap<>();
		db.query(Q.toString(), 64).forEach((d) -> found.put(d.getDataId(), d));
		// Distance still counts all 128 bits, though the tables cover only 64.
		assertEquals(2, found.get(1L).getDistance());
		assertEquals(7, found.get(1L).getSameBlockCount());
		assertEquals(64, found.get(2L).getDistance());
		assertEquals(8, found.get(2L).getSameBlockCount());
		// Ranked by distance, not by shared tables: entry 1 wins with 7 tables over entry 2 with
		// 8.
		assertEquals(Long.valueOf(1), db.query(Q.toString(), 64, 1).getDataId());
	}
}
