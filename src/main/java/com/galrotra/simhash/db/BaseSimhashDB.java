/*
 * Declares an empty abstract base type that SimhashDBInMemory extends.
 */
package com.galrotra.simhash.db;

public abstract class BaseSimhashDB {

}
