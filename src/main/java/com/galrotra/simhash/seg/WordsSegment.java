/*
 * Splits text into n-gram tokens with one shared tokenizer built from 5, 10 and true, and returns
 * each token's string form as a list.
 */
package com.galrotra.simhash.seg;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class WordsSegment {
	private static final NGramSentenceTokenizer tokenizer = new NGramSentenceTokenizer(5, 10, true);

	private WordsSegment(){}

	/**
	 * 分词并返回分词结果.
	 */
    public static List<String> getCutWords(String str){
        return Stream.of(tokenizer.tokenize(str))
	    				.map((s)-> s.toString())
					    .collect(Collectors.toList());
    }
}
