package com.torvarex.material.common.utils;

import org.springframework.stereotype.Component;

/**
 * Redis 工具 bean。代码中只有 RpApiResourceShareServiceImpl 注入它，没有调用任何方法，
 * 所以这里只提供 bean 本身（需要 Redis 的代码直接用 RedisTemplate/StringRedisTemplate）。
 */
@Component
public class RedisUtils {
}
