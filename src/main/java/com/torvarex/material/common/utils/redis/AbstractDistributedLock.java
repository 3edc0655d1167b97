/*
 * Supplies the DistributedLock defaults (60000 ms expiry, Integer.MAX_VALUE retries, 500 ms sleep)
 * to the shorter lock overloads. Each overload forwards to the four-argument lock that
 * RedisDistributedLock overrides.
 */
package com.torvarex.material.common.utils.redis;

public abstract class AbstractDistributedLock implements DistributedLock {

	@Override
	public boolean lock(String key){
		// With these defaults RedisDistributedLock keeps retrying every 500 ms until it acquires
		// the key or the thread is interrupted.
		return lock(key, TIMEOUT_MILLIS, RETRY_TIMES, SLEEP_MILLIS);
	}
	
	public boolean lock(String key, int retryTimes){
		return lock(key, TIMEOUT_MILLIS, retryTimes, SLEEP_MILLIS);
	}
	
	@Override
	public boolean lock(String key, int retryTimes, long sleepMillis){
		return lock(key, TIMEOUT_MILLIS, retryTimes, sleepMillis);
	}
	
	@Override
	public boolean lock(String key, long expire){
		return lock(key, expire, RETRY_TIMES, SLEEP_MILLIS);
	}
	
	@Override
	public boolean lock(String key, long expire, int retryTimes){
		return lock(key, expire, retryTimes, SLEEP_MILLIS);
	}
	
	@Override
	public boolean lock(String key, long expire, int retryTimes,long sleepMillis){
		return lock(key, expire, retryTimes, sleepMillis);
	}
	
}
