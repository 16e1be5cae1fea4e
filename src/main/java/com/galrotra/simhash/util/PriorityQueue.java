/*
 * Keeps at most maxSize elements in a sorted list: insert places each element by binary search and
 * trims the largest, and pop takes the smallest. initialize must run first, since maxSize starts
 * at 0 and would drop every insert.
 */
package com.galrotra.simhash.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 有界优先队列：按lessThan从小到大保存，满时丢弃最大的.
 */
public abstract class PriorityQueue<T> {
	private List<T> elements = new ArrayList<>();
	private int maxSize;

	protected abstract boolean lessThan(T a, T b);

	public void initialize(int maxSize) {
		this.maxSize = maxSize;
		elements = new ArrayList<>();
	}

	/**
	 * Inserts after the elements that are not greater; when full, the greatest is dropped.
	 */
	public void insert(T element) {
		int low = 0;
		int high = elements.size();
		while (low < high) {
			int mid = (low + high) >>> 1;
			// Equal elements go to the right, so ties keep insertion order.
			if (lessThan(element, elements.get(mid))) {
				high = mid;
			} else {
				low = mid + 1;
			}
		}
		elements.add(low, element);
		if (elements.size() > maxSize) {
			elements.remove(elements.size() - 1);
		}
	}

	/**
	 * 取出最小的元素，队列为空时返回null.
	 */
	public T pop() {
		return elements.isEmpty() ? null : elements.remove(0);
	}

	public int size() {
		return elements.size();
	}
}
