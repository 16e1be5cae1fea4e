/*
 * Splits text at runs of punctuation and line breaks, then emits each trimmed, non-empty sentence
 * (when keepSentences is set) followed by its substrings of minNGramSize to maxNGramSize
 * characters, grouped by start position.
 */
package com.galrotra.simhash.seg;

import java.util.ArrayList;
import java.util.List;

/**
 * 按标点和换行分句，返回每句本身及其minNGramSize到maxNGramSize个字符的n-gram.
 */
public class NGramSentenceTokenizer {
	private final int minNGramSize;
	private final int maxNGramSize;
	private final boolean keepSentences;

	public NGramSentenceTokenizer(int minNGramSize, int maxNGramSize, boolean keepSentences) {
		this.minNGramSize = minNGramSize;
		this.maxNGramSize = maxNGramSize;
		this.keepSentences = keepSentences;
	}

	public CharSequence[] tokenize(String text) {
		List<CharSequence> tokens = new ArrayList<>();
		for (String sentence : text.split("[\\p{P}\\r\\n]+")) {
			sentence = sentence.trim();
			if (sentence.isEmpty()) continue;
			if (keepSentences) tokens.add(sentence);
			for (int begin = 0; begin < sentence.length(); begin++) {
				// With sizes 5 to 6, "abcdef" yields "abcde", "abcdef", then "bcdef"; start 1 has
				// no room for a 6-gram.
				for (int n = minNGramSize; n <= maxNGramSize && begin + n <= sentence.length(); n++) {
					tokens.add(sentence.subSequence(begin, begin + n));
				}
			}
		}
		return tokens.toArray(new CharSequence[0]);
	}
}
