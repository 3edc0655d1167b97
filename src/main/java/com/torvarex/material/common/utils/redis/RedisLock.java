/*
 * Runtime method annotation carrying Redis lock settings: the lock name, the hold time in
 * milliseconds after acquisition (default 30000), the action when the lock is taken (default
 * CONTINUE), the pause before that action (default 200 ms) and the retry count (default 5).
 */
package com.torvarex.material.common.utils.redis;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface RedisLock {

    /**
     * 锁的名称
     */
    String value() default "default";

    /**
     * 获取到锁之后放锁时间
     */
    long keepMills() default 30000;

    /**
     * 没有获取到锁时的动作
     */
    LockFailAction action() default LockFailAction.CONTINUE;

    /**
     * 动作前的停顿时间，该参数仅在action为continue时有效
     */
    long sleepMills() default 200;

    /**
     * 重复次数
     */
    int retryTimes() default 5;


    enum LockFailAction {
        GIVEUP,
        CONTINUE
    }
}
