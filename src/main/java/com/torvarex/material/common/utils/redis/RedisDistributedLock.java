package com.torvarex.material.common.utils.redis;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisCommands;

/**
 * The key's value is a per-attempt token, and release deletes the key only if the token still
 * matches. Locks are not reentrant: a second lock on a held key fails NX like any other caller.
 */
@Component
public class RedisDistributedLock extends AbstractDistributedLock {

	private static final Logger log = LoggerFactory.getLogger(RedisDistributedLock.class);

	private final RedisTemplate<String, String> redisTemplate;

	//线程变量存储锁的唯一标识 不需要加锁
	private static final ThreadLocal<String> LOCK_FLAG = new ThreadLocal<>();

	/**
	 * redis 原子解锁脚本：仅当键的值与标识一致时才删除该键
	 */
	private static final String UNLOCK_LUA;

	@Autowired
	public RedisDistributedLock(RedisTemplate<String, String> redisTemplate) {
		this.redisTemplate = redisTemplate;
	}

	static {
		// GET and DEL run in one script so the compare and the delete are atomic. As separate
		// commands, the key could expire and be taken by another holder between them, and that
		// holder's lock would be deleted.
		StringBuilder sb = new StringBuilder();
		sb.append("if redis.call(\"get\",KEYS[1]) == ARGV[1] ");
		sb.append("then ");
		sb.append("    return redis.call(\"del\",KEYS[1]) ");
		sb.append("else ");
		sb.append("    return 0 ");
		sb.append("end ");
		UNLOCK_LUA = sb.toString();
	}

	/**
	 * 加锁，失败时按重试次数和间隔重试
	 *
	 * @param key         redis键
	 * @param expire      过期时间
	 * @param retryTimes  重试次数
	 * @param sleepMillis 重试间隔时间
	 * @return true-success,false-fail
	 */
	@Override
	public boolean lock(String key, long expire, int retryTimes, long sleepMillis) {
		log.debug("对键:{} 进行redis加锁...", key);
		boolean result = setLock(key, expire);
		// 如果获取锁失败，按照传入的重试次数进行重试
		while ((!result) && retryTimes-- > 0) {
			try {
				log.debug("获取锁{} 失败, retrying...{}", key, retryTimes);
				Thread.sleep(sleepMillis);
			} catch (InterruptedException e) {
				return false;
			}
			result = setLock(key, expire);
		}
		return result;
	}

	/**
	 * 获取锁，同时设置UUID唯一标识
	 *
	 * @param key    redis键
	 * @param expire 过期时间
	 * @return true-success,false-fail
	 */
	private boolean setLock(String key, long expire) {
		// 生成唯一标识
		String uuid = UUID.randomUUID().toString();
		// 存储在ThreadLocal中，释放锁时用于校验
		LOCK_FLAG.set(uuid);
		// A new token is stored on every attempt, so after a success LOCK_FLAG holds the token of
		// the attempt that won.
		return setRedis(key, expire, uuid);
	}

	/**
	 * 释放分布式锁
	 *
	 * @param key redis键
	 * @return true-success,false-fail
	 */
	@Override
	public boolean releaseLock(String key) {
		// Must run on the thread that locked, because the token comes from that thread's
		// ThreadLocal.
		return delRedis(key, LOCK_FLAG.get());
	}

	// ========================直接使用统一ID锁 ===================

	/**
	 * 不可重入锁，不使用LOCK_FLAG
	 *
	 * @param key redis键
	 * @param expire 过期时间
	 * @param unifiedId 统一ID
	 * @return true-success,false-fail
	 */
	public boolean lock(String key, long expire, String unifiedId) {
		// The caller supplies the token, so lock and release may happen on different threads.
		return setLock(key, expire, unifiedId);
	}

	/**
	 * 获取锁，同时设置统一ID唯一标识
	 *
	 * @param key redis键
	 * @param expire 过期时间
	 * @param unifiedId 统一ID
	 * @return true-success,false-fail
	 */
	private boolean setLock(String key, long expire, String unifiedId) {
		return setRedis(key, expire, unifiedId);
	}

	/**
	 * 释放分布式锁
	 *
	 * @param key redis键
	 * @param unifiedId 统一ID
	 * @return true-success,false-fail
	 */
	public boolean releaseLock(String key, String unifiedId) {
		// The release also clears this thread's LOCK_FLAG in delRedis, even though this path does
		// not use it.
		return delRedis(key, unifiedId);
	}

	// ==============================公用函数==================================

	/**
	 * 设置redis锁
	 *
	 * @param key redis键
	 * @param expire 过期时间（毫秒）
	 * @param flag 锁标识
	 * @return true-success,false-fail
	 */
	private boolean setRedis(String key, long expire, String flag) {
		try {
			String result = redisTemplate.execute((RedisCallback<String>) connection -> {
				// The cast requires a Jedis-backed connection. Any other client throws here, and
				// the catch below reports that as a failed lock.
				JedisCommands commands = (JedisCommands) connection.getNativeConnection();
				// NX：仅在键不存在时设置；PX：过期时间单位为毫秒，设置值与过期时间为原子操作
				return commands.set(key, flag, "NX", "PX", expire);
			});

			// SET with NX returns "OK" on success and null when the key already exists.
			return StringUtils.isNotBlank(result);

		} catch (Exception e) {
			log.error("set redis occured an exception", e);
		}
		return false;
	}

	/**
	 * 释放锁
	 *
	 * @param key redis键
	 * @param flag 锁标识
	 * @return true-success,false-fail
	 */
	public boolean delRedis(String key, String flag) {
		log.info("对键:{} 进行redis释放锁...", key);
		try {
			List<String> keys = new ArrayList<>(2);
			keys.add(key);
			List<String> args = new ArrayList<>(2);
			args.add(flag);

			Long result = redisTemplate.execute((RedisCallback<Long>) connection -> {
				Object nativeConnection = connection.getNativeConnection();
				// 集群模式和单例模式
				if (nativeConnection instanceof JedisCluster) {
					return (Long) ((JedisCluster) nativeConnection).eval(UNLOCK_LUA, keys, args);
				}
				if (nativeConnection instanceof Jedis) {
					return (Long) ((Jedis) nativeConnection).eval(UNLOCK_LUA, keys, args);
				}

				// A native connection that is neither Jedis nor JedisCluster cannot run the
				// script, and release reports false.
				return 0L;
			});

			// The script returns 1 when it deletes the key. It returns 0 when the key has expired
			// or holds another owner's token.
			return result != null && result > 0;
		} catch (Exception e) {
			log.error("release lock occured an exception", e);
		} finally {
			// 清除掉ThreadLocal中的数据, 避免内存泄漏
			LOCK_FLAG.remove();
		}
		return false;
	}



}
