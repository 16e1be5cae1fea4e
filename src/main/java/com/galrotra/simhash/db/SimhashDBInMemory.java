/*
 * Keeps an in-memory index of numeric signatures cut into fixed-width bit blocks, and answers
 * near-duplicate queries by Hamming distance. Saving turns a signature into bits, cuts it into
 * matchHashArraySize blocks and files the entry under each block's value in that block position's
 * own map. A query cuts its signature the same way and gathers every stored entry that shares at
 * least one block, counting the shared blocks. It then checks real distances, starting with the
 * entries that rank highest by that count. A read-write lock lets queries run together while each
 * save runs alone.
 */
package com.galrotra.simhash.db;

import com.galrotra.simhash.constant.BaseConstant;
import com.galrotra.simhash.entity.SignatureData;
import com.galrotra.simhash.util.PriorityQueue;
import com.galrotra.simhash.util.SimHashUtil;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 基于内存的simhash库
 */
public class SimhashDBInMemory extends BaseSimhashDB {
	private int hashSplitLength = BaseConstant.SIMHASH_SPLIT_LENGTH;// 分行放hash
	private int hashLength = BaseConstant.SIMHASH_BINARY_LENGTH;
	private boolean inited = false;
	/**
	 * With the defaults, 128 / 16 gives 8 blocks, so map holds 8 hash maps.
	 */
	private int matchHashArraySize = hashLength / hashSplitLength;
	/**
	 * Holds one map per block position, from a block value to the entries whose signature has that
	 * value in that position.
	 */
	private HashMap<Integer, Set<SignatureData>>[] map = null;

	private int shingNum;// 分组中已存放的shing数

    private ReadWriteLock lock = new ReentrantReadWriteLock();

	public SimhashDBInMemory() {
		map = new HashMap[matchHashArraySize];
		init();
	}

	/**
	 * Integer division sets the block count: 64 and 16 give 4 blocks, while 100 and 16 give 6
	 * blocks covering bits 0 to 95, so the last 4 bits are never indexed. A split length of zero
	 * throws ArithmeticException.
	 */
	public SimhashDBInMemory(int hashLength,int hashSplitLength) {
		this.hashLength = hashLength;
		this.hashSplitLength = hashSplitLength;
		matchHashArraySize = hashLength / hashSplitLength;
		map = new HashMap[matchHashArraySize];
		init();
	}

	private void init(){
		for(int i = 0; i < map.length; i++){
			map[i] = new HashMap<>();
		}
		inited = true;
	}

	public boolean isInited() {
		return inited;
	}

	public void setInited(boolean inited) {
		this.inited = inited;
	}

	public HashMap<Integer, Set<SignatureData>>[] getHasm() {
		return map;
	}

	public void setHasm(HashMap<Integer, Set<SignatureData>>[] map) {
		this.map = map;
	}

	public int getHashLength() {
		return hashLength;
	}

	/**
	 * Changes only this field; matchHashArraySize and the map array keep their sizes.
	 */
	public void setHashLength(int hashLength) {
		this.hashLength = hashLength;
	}

	public int getMatchHashArraySize() {
		return matchHashArraySize;
	}

	/**
	 * Save and query loop up to this value and index map with it, so it must not exceed
	 * map.length.
	 */
	public void setMatchHashArraySize(int matchHashArraySize) {
		this.matchHashArraySize = matchHashArraySize;
	}

	public int getShingNum() {
		return shingNum;
	}

	public void setShingNum(int shingNum) {
		this.shingNum = shingNum;
	}

    public boolean saveByContent(String content,Long dataId){
        return saveBySignature(SimHashUtil.getSignature(content),dataId);
    }

    /**
     * The string is parsed as a decimal integer, so non-numeric text throws NumberFormatException.
     */
    public boolean saveBySignature(String signature,Long dataId){
        return saveBySignature(new BigInteger(signature),dataId);
    }

    /**
     * Returns true in every case that does not throw.
     */
    public boolean saveBySignature(BigInteger signature, Long dataId){
        Set<SignatureData> dataIdSet = null;
        SignatureData signatureData = new SignatureData(dataId,signature);
        int [] hash=SimHashUtil.Signature2Binary(signature);
        int [] sCode = new int[matchHashArraySize];
        try{
            lock.writeLock().lock();
	        for(int i=0;i<matchHashArraySize;i++){
	            // Block i is read between bounds i*hashSplitLength and
	            // i*hashSplitLength+hashSplitLength; with 16-bit blocks, block 2 uses 32 and 48.
	            sCode[i]=SimHashUtil.Hash2Int(hash,i*hashSplitLength, i*hashSplitLength+hashSplitLength);
	            dataIdSet=map[i].get(sCode[i]);
	            // A bucket is created on first use, so each map holds only values that some saved
	            // signature produced.
	            if (dataIdSet==null) {
	                dataIdSet=new HashSet<SignatureData>();
	                map[i].put(sCode[i], dataIdSet);
	            }
	            dataIdSet.add(signatureData);
	        }
        }finally {
            lock.writeLock().unlock();
        }
        return true;
    }

    public Set<SignatureData> query(String signature, int maxDistance){
        return queryWhere(signature,maxDistance,0);
    }

	/**
	 * Returns null when no stored entry shares any block with the query; otherwise it returns a
	 * set, possibly empty, of the entries within maxDistance, each with its distance set.
	 */
	private Set<SignatureData> queryWhere(String signature, int maxDistance, int topN){
	    Map<Long,SignatureData> result = new HashMap<>();
        BigInteger bi = new BigInteger(signature);
        int[] qCode =SimHashUtil.Signature2Binary(bi);
        int [] sCode = new int[matchHashArraySize];
        Set<SignatureData> dataIdSet = null;
        try{
            lock.readLock().lock();
	        for(int i=0;i<matchHashArraySize;i++){
	            sCode[i]=SimHashUtil.Hash2Int(qCode,i*hashSplitLength, i*hashSplitLength+hashSplitLength);
	            dataIdSet=map[i].get(sCode[i]);
	            if(null != dataIdSet){
	                // Results are keyed by dataId, so an entry found in k matching blocks ends
	                // with sameBlockCount k. The count is written on a clone, not on the indexed
	                // object.
	                dataIdSet.forEach((d)->{
	                    SignatureData t = result.get(d.getDataId());
	                    if(null != t){
					        t.setSameBlockCount(t.getSameBlockCount()+1);
                        }else{
						    try {
							    SignatureData sd = (SignatureData) d.clone();
							    sd.setSameBlockCount(1);
							    result.put(d.getDataId(),sd);
						    } catch (CloneNotSupportedException e) {
							    e.printStackTrace();
						    }
					    }
                    });
                }
            }
        }finally {
            lock.readLock().unlock();
        }
	    // The comparison is reversed, so a larger sameBlockCount ranks as less than a smaller one.
	    PriorityQueue<SignatureData> queue = new PriorityQueue<SignatureData>(){
		    @Override
		    protected boolean lessThan(SignatureData a, SignatureData b) {
			    return (a.getSameBlockCount()-b.getSameBlockCount())>0;
		    }
	    };
	    queue.initialize(result.size());
	    result.values().forEach(queue::insert);
	    // No candidates yields null rather than an empty set, and the public query methods pass
	    // that on.
	    if (queue.size()<1) return null;
	    SignatureData data = null;
	    int distance = 0;
	    Set<SignatureData> set = new HashSet<>();
	    // Sets the early-stop margin: maxDistance 3 gives round(1.732) = 2, so popping ends at the
	    // first candidate farther than 5. Misses of 4 or 5 are skipped, but popping continues past
	    // them.
	    long round =Math.round(Math.sqrt(maxDistance));
	    for(int i=0;i<result.size();i++){
		    data = queue.pop();
		    if (null != data) {
			    distance = SimHashUtil.getHammingDistance(bi, data.getSignature());
			    if (distance <=maxDistance) {
					    data.setDistance(distance);
				    set.add(data);
			    }
			    if(distance > maxDistance+round) break;
		    }
	    }
	    // A topN of 0, or a single match, keeps the unordered HashSet.
	    if(set.size() > 1 && topN != 0){
	        set = sortByDistance(topN,set);
        }
	    return set;
    }

    /**
     * Passes the set through a queue of capacity |topN| and copies each pop into a LinkedHashSet,
     * so the pop order is kept.
     */
    private Set<SignatureData> sortByDistance(int topN,Set<SignatureData> set){
        PriorityQueue<SignatureData> queue = new PriorityQueue<SignatureData>(){
            @Override
            protected boolean lessThan(SignatureData a, SignatureData b) {
                // Positive topN keeps the nearest entries and negative topN keeps the farthest,
                // given queue capacity |topN|.
                if (topN > 0){
                    return a.getDistance()-b.getDistance() < 0;
                }else{
	               return a.getDistance()-b.getDistance()>0;
                }
            }
        };
        queue.initialize(Math.abs(topN));
        set.forEach(queue::insert);
        Set<SignatureData> s = new LinkedHashSet<>();
        int size = queue.size();
        for(int i = 0; i < size; i++){
            s.add(queue.pop());
        }
        return s;
    }

	/**
	 * 查询simhash，选择topN个最近的
	 */
	public SignatureData query(String signature, int maxDistance, int topN){
		// Returns the first element in the set's iteration order, or null when nothing matched.
		Set<SignatureData> rs = queryWhere(signature,maxDistance,topN);
		if((null == rs) || (rs.size() < 1)) return null;
		return rs.iterator().next();
	}
}
