package com.galrotra.simhash.constant;

/**
 * Signature width of 128 bits split into 16-bit blocks gives 8 lookup tables per stored signature.
 */
public class BaseConstant {
	/**
	 *  二进制长度
	 */
	public final static int SIMHASH_BINARY_LENGTH = 128;
	/**
	 *  locality sensitive hashing
	 *  每个hash分组的位数
	 */
	public final static int SIMHASH_SPLIT_LENGTH = 16;
}
