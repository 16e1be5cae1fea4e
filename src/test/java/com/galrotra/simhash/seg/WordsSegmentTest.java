/*
 * Checks that WordsSegment.getCutWords returns each sentence followed by its n-grams, in order and
 * with duplicates kept.
 */
package com.galrotra.simhash.seg;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class WordsSegmentTest {

	@Test
	public void cutsSentencesThenTheirNGrams() {
		assertEquals(Arrays.asList("天气很好", "走吧"), WordsSegment.getCutWords("天气很好，走吧"));
		// "abcdef" appears twice, as the sentence and as its own 6-gram, so the result is a list,
		// not a set.
		assertEquals(Arrays.asList("abcdef", "abcde", "abcdef", "bcdef"), WordsSegment.getCutWords("abcdef"));
		List<String> words = WordsSegment.getCutWords("Hello world.\n今天天气很好！");
		// "Hello world": itself and 27 n-grams; "今天天气很好": itself and 3 n-grams.
		assertEquals(32, words.size());
		assertEquals(Arrays.asList("Hello world", "Hello", "Hello "), words.subList(0, 3));
		assertEquals(Arrays.asList("今天天气很好", "今天天气很", "今天天气很好", "天天气很好"), words.subList(28, 32));
	}
}
