package com.torvarex.material.common.utils.redis;

/**
 * Lock keys are shared across processes through the implementation's store.
 */
public interface DistributedLock {

	//锁默认超时时间
	long TIMEOUT_MILLIS = 60000;
	//默认重试次数
	int RETRY_TIMES = Integer.MAX_VALUE;
	//默认重试间隔时间
	long SLEEP_MILLIS = 500;
	
	/**
	 * 加锁
	 * @param key 锁
	 * @param expire 过期时间
	 * @param retryTimes 重试次数
	 * @param sleepMillis 时间间隔
	 * @return true-success,false-fail
	 */
	boolean lock(String key, long expire, int retryTimes,long sleepMillis);
	
	/**
	 * 加锁
	 * @param key 锁
	 * @return true-success,false-fail
	 */
	boolean lock(String key);
	
	/**
	 * 加锁
	 * @param key 锁
	 * @param expire 过期时间
	 * @return true-success,false-fail
	 */
	boolean lock(String key, long expire);
	
	/**
	 * 加锁
	 * @param key 锁
	 * @param expire 超时时间
	 * @param retryTimes 重试次数
	 * @return true-success,false-fail
	 */
	boolean lock(String key, long expire, int retryTimes);
	
	/**
	 * 加锁
	 * @param key 锁
	 * @param retryTimes 重试次数
	 * @param sleepMillis 重试间隔时间
	 * @return true-success,false-fail
	 */
	boolean lock(String key, int retryTimes, long sleepMillis);
	
	/**
	 * 释放锁
	 * @param key 锁
	 * @return true-success,false-fail
	 */
	boolean releaseLock(String key);
	
}
