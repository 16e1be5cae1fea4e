/*
 * Holds a dataId and its signature, plus two per-query results, the shared-block count and the
 * distance, which stay 0 until set. Copies made by clone share the immutable Long and BigInteger
 * values, so results set on a copy leave the stored entry unchanged.
 */
package com.galrotra.simhash.entity;

import java.math.BigInteger;
import java.util.Objects;

/**
 * 一条已存的simhash：dataId与其签名；查询在其副本上设置共享分组数与海明距离.
 * Equality covers dataId and signature only.
 */
public class SignatureData implements Cloneable {
	private Long dataId;
	private BigInteger signature;
	private int sameBlockCount;
	private int distance;

	public SignatureData(Long dataId, BigInteger signature) {
		this.dataId = dataId;
		this.signature = signature;
	}

	public Long getDataId() {
		return dataId;
	}

	public BigInteger getSignature() {
		return signature;
	}

	public int getSameBlockCount() {
		return sameBlockCount;
	}

	public void setSameBlockCount(int sameBlockCount) {
		this.sameBlockCount = sameBlockCount;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SignatureData)) return false;
		SignatureData that = (SignatureData) o;
		// Leaving the query results out lets a Set hold one entry per dataId and signature pair,
		// whatever distance was set on it.
		return Objects.equals(dataId, that.dataId) && Objects.equals(signature, that.signature);
	}

	@Override
	public int hashCode() {
		return Objects.hash(dataId, signature);
	}
}
